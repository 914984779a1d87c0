/*
 * Runs as a thread that reads an input stream line by line until the stream ends. In SAVE mode,
 * chosen by the two-argument constructor or by any type ending in SAVE, each line is echoed to
 * standard output and also written to the named file. In any other mode each line is only echoed,
 * prefixed with the type.
 */
package norneno;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class StreamHandler extends Thread {
	private InputStream is;
	private String type;
	private OutputStream os;
	private String outputFileName;
	public StreamHandler(InputStream in, String fileName) {
		is = in;
		type = "SAVE";
		os = null;
		outputFileName = fileName;
	}

	public StreamHandler(InputStream is, String type, OutputStream redirect) {
		this.is = is;
		this.type = type;
		this.os = redirect;
		this.outputFileName = null;
	}

	public void run() {
		try {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			if (type.endsWith("SAVE")) {
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(outputFileName)));
				String s = null;
				// Each read blocks until a line arrives, so the thread ends only when the producer
				// closes the stream.
				while ((s = br.readLine()) != null) {
					System.out.println("SAVE>" + s);
					out.println(s);
				}
				out.close();
			} else {
				PrintWriter pw = null;
				if (os != null)
					pw = new PrintWriter(os);
				String l = null;
				while ((l = br.readLine()) != null)
					System.out.println(type + ">" + l);
				if (pw != null)
					pw.flush();
			}
		} catch (IOException ioe) {
			// A read or file error ends the thread after its stack trace is printed.
			ioe.printStackTrace();
		}
	}
}
