/*
 * String constants naming the png, jpeg and gif formats.
 */
package encoders;

public interface ImageFormat {
	String PNG = "png";
	String JPEG = "jpeg";
	String GIF = "gif";
}
