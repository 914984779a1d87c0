/*
 * Outputs a component either to a printer or to a JPEG or PNG file. The static entry points build
 * an instance holding the component and, for files, the type command. printComponent opens the
 * print dialog, and the printer then calls print(Graphics, PageFormat, int) for a single page.
 * printToStream asks for a file name, adds an extension when needed, renders the component into an
 * image and encodes it. Swing double buffering is switched off around each rendering and back on
 * afterwards.
 */
package norneno;

import encoders.EncoderUtil;
import encoders.ImageFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

public class PrintUtilities implements Printable {
	private Component componentToBePrinted;
	/**
	 * Null when printing; JPEG or PNG when saving, matched against PopupMenu.popCommands.
	 */
	private String type;

	public static void printComponent(Component c) {
		new PrintUtilities(c, null).print();
	}

	public static void printToStream(Component c, String mimeType) {
		new PrintUtilities(c, mimeType).printStream();
	}

	protected void printStream() {

		JFileChooser c = new JFileChooser();
		
		String[] jpgs = { "jpeg", "jpg", "JPEG", "JPG" };
		String[] pngs = { "png", "PNG" };

		ImageFileFilter imfilter1 = new ImageFileFilter(jpgs,
				"JPEG files (*.jpg, *.jpeg,*.JPEG,*.JPG)");
		ImageFileFilter imfilter2 = new ImageFileFilter(pngs,
				"PNG files(*.png,*PNG)");
		c.addChoosableFileFilter(imfilter1);
		c.addChoosableFileFilter(imfilter2);
		if (type.equals("JPEG"))
			c.setFileFilter(imfilter1);
		if (type.equals("PNG"))
			c.setFileFilter(imfilter2);
		// Only the two image filters are offered, with the one matching the type preselected.
		c.setAcceptAllFileFilterUsed(false);
		String tmpDir = System.getProperty("java.io.tmpdir").toString();
		String fileName =  tmpDir + System.getProperty("file.separator").toString() + "out.ps";

		int option = c.showDialog(c, "Save");
		if (option == JFileChooser.APPROVE_OPTION) {
			File f = c.getSelectedFile();
			fileName = f.getAbsolutePath();
			
			//Add file extension 
			boolean hasPostfix = false;
			// The test is a case-sensitive endsWith against the listed suffixes, so a name like
			// chart.png saved as JPEG gets no match.
			if(type.equals("JPEG"))
				for(int i=0;i<jpgs.length;i++)
				{
					if(fileName.endsWith(jpgs[i]))
					{
						hasPostfix = true;
						break;						
					}
				}
			if (type.equals("PNG"))
				for (int i = 0; i < pngs.length; i++) {
					if (fileName.endsWith(pngs[i])) {
						hasPostfix = true;
						break;
					}
				}
			if (hasPostfix == false) {
				// The type command itself becomes the extension, so choosing plot with type PNG
				// gives plot.PNG.
				fileName = fileName + "." + type;
			}

		} else {
			// Cancelling the dialog writes nothing.
			return;
		}
		try {
			System.out.println("fileName="+fileName);
			OutputStream fos = new FileOutputStream(fileName);
			
			// The component must be a Display. Its drawing size, not its on-screen size, sets the
			// image size, and it renders itself through its own draw method.
			Display dc = (Display) componentToBePrinted;
			int width = dc.getDrawingWidth();
			int height = dc.getDrawingHeight();		
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = image.createGraphics();
			g2d.setBackground(Color.WHITE);
			disableDoubleBuffering(componentToBePrinted);
			dc.draw(g2d);
			enableDoubleBuffering(componentToBePrinted);
			// Any type other than the first two commands opens the file but encodes nothing into
			// it.
			if (type.compareTo(PopupMenu.popCommands[0]) == 0){
				EncoderUtil.writeBufferedImage(image, ImageFormat.JPEG, fos);
			}
			else if(type.compareTo(PopupMenu.popCommands[1])==0){
				EncoderUtil.writeBufferedImage(image, ImageFormat.PNG, fos);
			}
			g2d.dispose();
			fos.close();										
			
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "ERROR",
					JOptionPane.INFORMATION_MESSAGE, null);
		} catch (IOException e) {
			System.err.println(e);
			JOptionPane.showMessageDialog(null, e.getMessage(), "ERROR",
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}

	protected PrintUtilities(Component c, String t) {
		componentToBePrinted = c;
		type = t;
	}

	protected void print() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		// Printing starts only if the user confirms the dialog, and a PrinterException is only
		// logged.
		if (printJob.printDialog())
			try {
				printJob.print();
			} catch (PrinterException pe) {
				System.out.println("Error printing: " + pe);
			}
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// Only page 0 exists, so the whole component goes on one page.
		if (pageIndex > 0) {
			return (NO_SUCH_PAGE);
		} else {
			Graphics2D g2d = (Graphics2D) g;
			// Each axis ratio is capped at 1 so the component is never enlarged, and the smaller
			// ratio is used for both axes to keep the aspect ratio. For example, a 1000 by 500
			// component on a 468 by 648 area gives 0.468 and 1.0, so the scale is 0.468.
			double scaleX = pageFormat.getImageableWidth()/componentToBePrinted.getWidth();
			double scaleY = pageFormat.getImageableHeight()/componentToBePrinted.getHeight();
			if(scaleX>1.0) scaleX = 1.0;
			if(scaleY>1.0) scaleY = 1.0;
			double scale = 1.0;
			if(scaleX>scaleY)  scale = scaleY;
			else
				scale = scaleX;
			// Translating first puts the origin at the corner of the imageable area, and scaling
			// then starts from that corner.
			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			g2d.scale(scale, scale);
			disableDoubleBuffering(componentToBePrinted);
			componentToBePrinted.paint(g2d);
			enableDoubleBuffering(componentToBePrinted);			
			return (PAGE_EXISTS);
		}
	}

	/** Turns double buffering off globally.
	 *  @see enableDoubleBuffering
	 */

	public static void disableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}

	/** Re-enables double buffering globally. */
	
	public static void enableDoubleBuffering(Component c) {
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}

}
