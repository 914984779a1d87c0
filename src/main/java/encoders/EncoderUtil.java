package encoders;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class EncoderUtil {

	/**
	 * Write an image to a stream.
	 *
	 * @param image Image to write
	 * @param format ImageFormat.PNG or ImageFormat.JPEG
	 * @param out Stream to write to
	 */
	public static void writeBufferedImage(BufferedImage image, String format, OutputStream out) throws IOException {
		// ImageIO.write returns false rather than throwing when no writer knows the format. This
		// turns that into an error the caller cannot miss.
		if (!ImageIO.write(image, format, out))
			throw new IOException("No encoder for " + format);
	}
}
