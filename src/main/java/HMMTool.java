/*
 * Builds the main window, its menus and the option panel, then runs mvnhmm.exe on request. File
 * and Run items come back to this object, Model and Action go to AlgorithmParamsListener, Graphics
 * and Save Outputs to GraphicsMenuListener. A Run writes the parameters to a timestamped .par file
 * and starts a worker thread; when the program ends, the event thread marks launch_finish,
 * announces out_file_name and shows the output text. parFile, outFile and monitor are set in
 * actionPerformed before the worker starts and read by run.
 */
import norneno.LaunchExternalProgramUtil;
import norneno.MainMenu;
import norneno.MainWindow;
import norneno.MyProgressMonitor;
import norneno.PrintOutWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The start of the MVNHMM GUI: the main window, its menus, the parameter
 * files and the runs of mvnhmm.exe.
 */
public class HMMTool implements ActionListener, Runnable {

	// the small logo of the plot windows; the art is missing, so it is blank
	public static ImageIcon iri_icon_25 = new ImageIcon(new BufferedImage(25, 25, BufferedImage.TYPE_INT_ARGB));

	/**
	 * Static so that actionPerformed can reach the current option panel through it.
	 */
	static MainWindow mainW;
	String parFile, outFile;
	MyProgressMonitor monitor;

	public static void main(String[] args) throws FileNotFoundException
	{
		AlgorithmParams ap = AlgorithmParams.getInstance();
		mainW = new MainWindow(700, 550);
		mainW.setTitle("MVNHMM");
		HMMTool tool = new HMMTool();
		GraphicsMenuListener graphics = new GraphicsMenuListener();

		String[] menuNames = { "File", "Model", "Action", "Run", "Graphics", "Save Outputs" };
		MainMenu bar = new MainMenu(6, menuNames);
		// The action commands "Load" and "Save" are the strings that actionPerformed compares.
		bar.createMenuItems(0, -1, 2, new String[] { "Load Parameters...", "Save Parameters..." },
				new char[] { 'L', 'S' }, new String[] { "Load", "Save" }, tool);
		// Each model and action item's command is its own string from Constants.
		bar.createMenuItems(1, -1, 4, Constants.modelTypeCommands, new char[] { 'H', 'N', 'M', 'X' },
				Constants.modelTypeCommands, new AlgorithmParamsListener());
		bar.createMenuItems(2, -1, 3, Constants.actionCommands, new char[] { 'L', 'S', 'V' },
				Constants.actionCommands, new AlgorithmParamsListener());
		bar.createMenuItems(3, -1, 1, new String[] { "Run" }, new char[] { 'R' }, new String[] { "Run" }, tool);
		bar.createMenuItems(4, -1, 3, Constants.graphicsCommands, new char[] { 'P', 'A', 'V' },
				Constants.graphicsCommands, graphics);
		bar.createMenuItems(4, 0, 1, new String[] { "Archives" }, new char[] { 'C' }, new String[] { "Archives" },
				graphics);
		bar.createMenuItems(5, -1, 3, Constants.saveOutputsMenuItems, new char[] { 'P', 'A', 'C' },
				Constants.saveOutputsMenuItems, graphics);

		// the graphics and save items follow the runs (ParamEventListener.updateGraphcisOrSaveMenu)
		for (int m = 4; m < 6; m++)
		{
			Component[] items = bar.getMenus()[m].getMenuComponents();
			for (int i = 0; i < items.length; i++)
				if (items[i] instanceof JMenuItem)
				{
					JMenuItem item = (JMenuItem) items[i];
					item.setName(item.getActionCommand());
					// Only Archives starts enabled; the graph and save items have no output to
					// show yet.
					item.setEnabled(item.getName().equals("Archives"));
					ap.addListener(new ParamEventListener(item));
				}
		}
		mainW.setMainMenu(bar);
		ap.addListener(new ParamEventListener(mainW));

		String action = ap.getValue("action_type");
		MainSelectionPanel mp = MainSelectionPanelFactory.createMainSelectionPanel(ap.getValue("model_type"), action);
		// Rows the starting action does not use are hidden before the window is shown.
		mp.setActionType(action);
		mainW.addToMainContentPane(mp.getSelectionPanel());
		mainW.display();
	}

	public void actionPerformed(ActionEvent e)
	{
		AlgorithmParams ap = AlgorithmParams.getInstance();
		((MainSelectionPanel) mainW.getMainPanel()).saveBasicOptionsToAlgorithmParams();
		String cmd = e.getActionCommand();
		try
		{
			if (cmd.equals("Load"))
			{
				JFileChooser c = new JFileChooser();
				if (c.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
					ap.loadParamsFromFile(c.getSelectedFile().getAbsolutePath());
			}
			if (cmd.equals("Save"))
			{
				// offers the profile that the next start reads
				JFileChooser c = new JFileChooser();
				c.setSelectedFile(new File(System.getProperty("user.home"), ".hmt"));
				if (c.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
					ap.saveParamsToFile(c.getSelectedFile().getAbsolutePath());
			}
			if (cmd.equals("Run"))
			{
				// The run is named model_action_ then a yyyyMMdd-HHmmss timestamp, for example
				// HMM_learn_ followed by the time of the click.
				String name = ap.getValue("model_type") + "_" + ap.getValue("action_type") + "_"
						+ new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
				// getAbsoluteFile resolves a relative output folder against the working folder, so
				// the paths handed to mvnhmm.exe are absolute.
				File base = new File(new File(ap.getValue("output_dir")).getAbsoluteFile(), name);
				outFile = base + ".out";
				parFile = base + ".par";
				// out_file_name is set before saving, so the .par file names the output file.
				ap.changeValue("out_file_name", outFile);
				ap.saveParamsToFile(parFile);
				// Stays false unless the worker reports success.
				ap.setValue("launch_finish", "false");

				Thread worker = new Thread(this);
				monitor = new MyProgressMonitor(worker, ap.getHmmToolDir() + File.separator + "mvnhmm.exe " + parFile);
				monitor.setVisible(true);
				// The monitor is shown before the worker starts.
				worker.start();
			}
		} catch (IOException x)
		{
			JOptionPane.showMessageDialog(null, x.getMessage(), "Error", JOptionPane.INFORMATION_MESSAGE, null);
		}
	}

	/**
	 * The worker of a run: mvnhmm.exe on the parameter file, then the output.
	 */
	public void run()
	{
		// Runs on the worker thread; ok is false when the launch reports failure.
		final boolean ok = LaunchExternalProgramUtil.launchProgram(AlgorithmParams.getInstance().getHmmToolDir(),
				"mvnhmm.exe", parFile);
		// The rest touches Swing, so it is moved to the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				monitor.dispose();
				// On failure only the monitor closes: launch_finish stays false and no output is
				// announced.
				if (!ok)
					return;
				AlgorithmParams ap = AlgorithmParams.getInstance();
				ap.setValue("launch_finish", "true");
				// launch_finish is set first, so anything told of the new output file already sees
				// the run as finished.
				ap.notifyValue("out_file_name", outFile);
				try
				{
					// The whole output file is read as text in the platform charset and shown.
					new PrintOutWindow().printString(new String(Files.readAllBytes(Paths.get(outFile))));
				} catch (IOException x)
				{
					JOptionPane.showMessageDialog(null, x.getMessage(), "Error", JOptionPane.INFORMATION_MESSAGE, null);
				}
			}
		});
	}
}
