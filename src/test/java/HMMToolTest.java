/*
 * Drives the whole application through its Swing interface in a fixed order: start writes a
 * rainfall file and a station file into a temporary folder and launches HMMTool, then ten ordered
 * tests pick menus, type into the current panel and answer dialogs. The tests share static state
 * (the one AlgorithmParams instance, the menu bar and the folder), so each relies on what earlier
 * ones leave; test 6 takes its model from out_file_name as test 5's learn run left it. Changes to
 * the interface go through invokeAndWait, while the test thread polls for windows and a helper
 * thread answers modal dialogs.
 */
import static org.junit.jupiter.api.Assertions.*;

import norneno.MyProgressMonitor;
import norneno.PopupMenuAction;
import norneno.PrintOutWindow;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program as a user runs it: HMMTool's window, its menus and panels, and
 * runs of the stand-in engine of stubs/ (needs a display, such as xvfb-run).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class HMMToolTest {
	/**
	 * Static, so one folder serves every ordered test: the inputs, the runs' output folder and the
	 * saved files.
	 */
	@TempDir
	static File dir;
	static AlgorithmParams ap = AlgorithmParams.getInstance();
	/**
	 * Menus by index, as test 1 checks them: 0 File, 1 Model, 2 Action, 3 Run, 4 Graphics, 5 Save
	 * Outputs.
	 */
	static JMenuBar bar;

	@BeforeAll
	static void start() throws Exception
	{
		// 4 stations, 4 sequences of 10 days: all dry, all wet, then the first 3 wet every other day
		StringBuilder rain = new StringBuilder();
		// The loops run sequence, day, station, so each day is one line of 4 values and the file
		// has 4 × 10 = 40 lines; a wet value is 2 + s + d, e.g. q = 1, d = 3, s = 2 gives 7, while
		// q = 2, d = 3 gives 0 because the day is odd.
		for (int q = 0; q < 4; q++)
			for (int d = 0; d < 10; d++)
				for (int s = 0; s < 4; s++)
					rain.append(q == 1 || q > 1 && d % 2 == 0 && s < 3 ? 2 + s + d : 0).append(s < 3 ? " " : "\n");
		Files.writeString(new File(dir, "rain.txt").toPath(), rain);
		Files.writeString(new File(dir, "stations.txt").toPath(), "-5 30\n-4 31\n-3 30.5\n-4.5 32\n");
		new File(dir, "my runs").mkdir();
		HMMTool.main(new String[0]);
		bar = ((JFrame) SwingUtilities.getWindowAncestor(panel().p)).getJMenuBar();
	}

	/**
	 * Built afresh on each call because switching the model replaces the main panel; the cast
	 * still has to succeed after the switch to NHMMSelectionPanel, so it requires that class to
	 * extend HMMSelectionPanel.
	 */
	static Fields panel()
	{
		return new Fields((HMMSelectionPanel) HMMTool.mainW.getMainPanel());
	}

	// the fields of the current main panel
	static class Fields {
		HMMSelectionPanel p;

		Fields(HMMSelectionPanel panel)
		{
			p = panel;
		}

		JTextField field(String key)
		{
			return (JTextField) p.fields.get(key);
		}

		/**
		 * Takes key, value pairs and sets each in its own invokeAndWait, so all values are in the
		 * fields when set returns.
		 */
		void set(String... keysAndValues) throws Exception
		{
			for (int i = 0; i < keysAndValues.length; i += 2)
			{
				String key = keysAndValues[i], value = keysAndValues[i + 1];
				edt(() -> field(key).setText(value));
			}
		}
	}

	// what a user does, on the event thread
	static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Matches the action command, which for an item with none set is its label, and fails naming
	 * the command when the menu lacks it.
	 */
	static JMenuItem item(int menu, String command)
	{
		for (Component c : bar.getMenu(menu).getMenuComponents())
			if (c instanceof JMenuItem && ((JMenuItem) c).getActionCommand().equals(command))
				return (JMenuItem) c;
		throw new AssertionError(command);
	}

	static void waitFor(BooleanSupplier c) throws InterruptedException
	{
		for (int i = 0; i < 600 && !c.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(c.getAsBoolean());
	}

	static <T extends Window> T showing(Class<T> type) throws InterruptedException
	{
		waitFor(() -> List.of(Window.getWindows()).stream().anyMatch(w -> type.isInstance(w) && w.isShowing()));
		Window[] all = Window.getWindows();
		for (int i = all.length - 1;; i--)
			if (type.isInstance(all[i]) && all[i].isShowing())
				return type.cast(all[i]);
	}

	static void closeAll(Class<? extends Window> type)
	{
		for (Window w : Window.getWindows())
			if (type.isInstance(w))
				w.dispose();
	}

	// acts on the next dialog that shows, on the event thread, and gives what it says
	static CompletableFuture<String> onNextDialog(Function<JDialog, String> act)
	{
		// Must be set up before the click that opens a dialog, because a modal dialog keeps the
		// edt call that opened it blocked until this thread closes the dialog.
		CompletableFuture<String> done = new CompletableFuture<>();
		Thread t = new Thread(() -> {
			try
			{
				while (!done.isDone())
				{
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing())
							SwingUtilities.invokeAndWait(() -> {
								// Checked again on the event thread because one scan can meet
								// several showing dialogs, and only the first may be acted on.
								if (!done.isDone())
									done.complete(act.apply((JDialog) w));
							});
					Thread.sleep(100);
				}
			} catch (Exception e)
			{
				// A failure in act or an interrupt fails the future, so said() throws
				// ExecutionException instead of waiting out its minute.
				done.completeExceptionally(e);
			}
		});
		t.setDaemon(true);
		t.start();
		return done;
	}

	static Function<JDialog, String> choose(File f)
	{
		// The test expects the dialog's first content component to be the JFileChooser; the path
		// it offered, or an empty string when none was selected, is returned before the test's
		// file replaces it, and approveSelection closes the dialog.
		return d -> {
			JFileChooser c = (JFileChooser) d.getContentPane().getComponent(0);
			String offered = c.getSelectedFile() == null ? "" : c.getSelectedFile().getPath();
			c.setSelectedFile(f);
			c.approveSelection();
			return offered;
		};
	}

	static String closeMessage(JDialog d)
	{
		// Setting a value on the option pane closes its dialog; the message is returned for checks
		// such as test 3's 'Precision is too high'.
		JOptionPane p = (JOptionPane) d.getContentPane().getComponent(0);
		p.setValue(JOptionPane.OK_OPTION);
		return p.getMessage().toString();
	}

	static String said(CompletableFuture<String> f) throws Exception
	{
		return f.get(60, TimeUnit.SECONDS);
	}

	// runs the engine from the Run menu and waits for the end
	static void run(String action) throws Exception
	{
		// The Action item is found by the action's position in Constants.actionCommands, so the
		// menu must list the actions in that array's order.
		edt(() -> bar.getMenu(2).getItem(List.of(Constants.actionCommands).indexOf(action)).doClick());
		panel().set("output_dir", new File(dir, "my runs").getPath()); // a blank in the engine's argument
		edt(() -> item(3, "Run").doClick());
		MyProgressMonitor monitor = showing(MyProgressMonitor.class);
		waitFor(() -> !monitor.isShowing());
		// An empty invokeAndWait returns only after every event queued before it has run, so
		// updates posted at the end of the run, such as menu enabling, are done before the caller
		// checks.
		edt(() -> {
		});
	}

	@Test
	@Order(1)
	void startShowsTheMenusAndTheSelectionPanel()
	{
		String[] names = { "File", "Model", "Action", "Run", "Graphics", "Save Outputs" };
		for (int m = 0; m < 6; m++)
			assertEquals(names[m], bar.getMenu(m).getText());
		assertEquals(HMMSelectionPanel.class, HMMTool.mainW.getMainPanel().getClass());
		// No run has happened yet, so the first graphics command and the third save-output item
		// are expected to be off, and Archives on.
		assertFalse(item(4, Constants.graphicsCommands[0]).isEnabled());
		assertFalse(item(5, Constants.saveOutputsMenuItems[2]).isEnabled());
		assertTrue(item(4, "Archives").isEnabled());
	}

	@Test
	@Order(2)
	void switchingModelAndActionReplacesThePanelAndKeepsWhatWasTyped() throws Exception
	{
		panel().set("data_file", "typed.txt");
		// the Advanced Options button
		edt(() -> ((javax.swing.JButton) panel().p.getComponent(panel().p.getComponentCount() - 1)).doClick());
		AdvancedOptionWindow advanced = showing(AdvancedOptionWindow.class);

		edt(() -> bar.getMenu(1).getItem(1).doClick());
		assertEquals(NHMMSelectionPanel.class, HMMTool.mainW.getMainPanel().getClass());
		assertEquals("typed.txt", panel().field("data_file").getText());
		assertEquals("NHMM learn Advanced Options", advanced.getTitle());
		assertFalse(panel().field("model_file").getParent().isVisible());

		edt(() -> bar.getMenu(2).getItem(2).doClick());
		assertTrue(panel().field("model_file").getParent().isVisible());
		assertEquals("NHMM viterbi Advanced Options", advanced.getTitle());
		// Action item 0 and Model item 2 lead back, as the asserts show, to the HMM panel with the
		// typed file name kept.
		edt(() -> bar.getMenu(2).getItem(0).doClick());
		edt(() -> bar.getMenu(1).getItem(2).doClick());
		assertEquals(HMMSelectionPanel.class, HMMTool.mainW.getMainPanel().getClass());
		assertEquals("typed.txt", panel().field("data_file").getText());
		advanced.setVisible(false);
	}

	@Test
	@Order(3)
	void advancedOptionsFollowTheDistributionAndGuardThePrecision() throws Exception
	{
		AdvancedOptionWindow w = AdvancedOptionWindow.getIntance("MIX", "learn");
		edt(() -> w.dist_type1.setSelectedItem("delta-gamma"));
		assertEquals("2", w.no_per_dist.getText());
		assertEquals("5e-03", w.em_precision.getText());

		edt(() -> w.em_precision.setText("1e-05"));
		// Listening starts first because the precision warning is modal and would block the edt
		// call until it is closed.
		CompletableFuture<String> message = onNextDialog(HMMToolTest::closeMessage);
		edt(() -> w.notifyAdvancedOptions());
		assertTrue(said(message).startsWith("Precision is too high"));
		assertEquals("5e-03", w.em_precision.getText());
		assertEquals("5e-03", ap.getValue("em_precision"));

		edt(() -> w.crossVal.setSelectedItem("leave_n_out"));
		assertTrue(w.leave_out_num.isVisible());
		assertEquals("1", w.leave_out_num.getText());
		edt(() -> w.crossVal.setSelectedItem("none"));
		edt(() -> w.dist_type1.setSelectedItem("delta-exponential"));
		assertEquals("3", w.no_per_dist.getText());
	}

	@Test
	@Order(4)
	void savedParametersLoadBackIntoThePanel() throws Exception
	{
		edt(() -> bar.getMenu(1).getItem(1).doClick());
		panel().set("data_file", "saved.txt", "no_predictor", "2");
		File file = new File(dir, "saved.par");
		CompletableFuture<String> offered = onNextDialog(choose(file));
		edt(() -> item(0, "Save").doClick());
		assertEquals(new File(System.getProperty("user.home"), ".hmt").getPath(), said(offered));

		panel().set("data_file", "changed.txt", "no_predictor", "5");
		offered = onNextDialog(choose(file));
		edt(() -> item(0, "Load").doClick());
		said(offered);
		assertEquals("saved.txt", panel().field("data_file").getText());
		assertEquals("2", panel().field("no_predictor").getText());
		edt(() -> bar.getMenu(1).getItem(0).doClick());
	}

	@Test
	@Order(5)
	void learnRunTurnsOnTheGraphicsAndShowsTheMaps() throws Exception
	{
		panel().set("data_file", new File(dir, "rain.txt").getPath(), "station_file", new File(dir, "stations.txt").getPath(),
				"no_stations", "4", "no_partial_year", "4", "len_seq", "10", "min_no_hidden_states", "2");
		edt(() -> ap.setValue("dist_type2", "chow-liu"));
		run("learn");
		assertTrue(item(4, Constants.graphicsCommands[0]).isEnabled());
		assertTrue(item(5, Constants.saveOutputsMenuItems[2]).isEnabled());
		assertFalse(item(4, Constants.graphicsCommands[2]).isEnabled());
		JScrollPane output = (JScrollPane) showing(PrintOutWindow.class).getContentPane().getComponent(0);
		assertTrue(((JTextArea) output.getViewport().getView()).getText().contains("# State #2"));

		edt(() -> item(4, Constants.graphicsCommands[0]).doClick());
		PlotsWindow maps = showing(PlotsWindow.class);
		assertEquals(4, maps.plotPanel.getComponentCount()); // 2 states, the summary, the legend
		double[] dryState = ((ProbabilityPlot) maps.plotPanel.getComponent(0)).values;
		double[] wetState = ((ProbabilityPlot) maps.plotPanel.getComponent(1)).values;
		// Station 1 is expected to be mostly dry in the first state and mostly wet in the second;
		// in the data it is wet only on days when other stations are wet too.
		assertTrue(dryState[0] < 0.5 && wetState[0] > 0.5);
		assertTrue(java.util.Arrays.stream(((ProbabilityPlot) maps.plotPanel.getComponent(1)).edges).anyMatch(e -> e != null));
		closeAll(PlotsWindow.class);

		edt(() -> item(4, Constants.graphicsCommands[1]).doClick());
		// Amounts are in millimetres and every wet value in the data is at least 2, so the wet
		// state plots above 1.
		assertTrue(((ProbabilityPlot) showing(PlotsWindow.class).plotPanel.getComponent(1)).values[0] > 1);
		closeAll(PlotsWindow.class);

		File edges = new File(dir, "edges.txt");
		CompletableFuture<String> chooser = onNextDialog(choose(edges));
		edt(() -> item(5, Constants.saveOutputsMenuItems[2]).doClick());
		said(chooser);
		// Four stations give 3 tree edges per state, so 2 states write 6 edge lines plus one more
		// line.
		assertEquals(1 + 2 * 3, Files.readAllLines(edges.toPath()).size());

		edt(() -> item(4, "Archives").doClick());
		assertTrue(showing(PreviousPlotsChooser.class).isShowing());
		String out = ap.getValue("out_file_name");
		// Stands for picking the run in the archive tree: the node text is 'Rainfall
		// Probabilities::' followed by the output file name.
		edt(() -> ap.notifyValue("tree_node_selected", "Rainfall Probabilities::" + out));
		assertTrue(showing(PlotsWindow.class).getTitle().contains(out));
		closeAll(PlotsWindow.class);
		closeAll(PreviousPlotsChooser.class);
	}

	@Test
	@Order(6)
	void viterbiRunShowsTheStatesAndSavesThemAsPng() throws Exception
	{
		panel().set("model_file", ap.getValue("out_file_name"));
		run("viterbi");
		edt(() -> item(4, Constants.graphicsCommands[2]).doClick());
		ViterbiWindow w = showing(ViterbiWindow.class);
		int[][] states = ((ViterbiPlot) w.topP.getComponent(0)).data.getStates();
		// States count from 0: the all-dry first sequence is state 0 on all 10 days, and the
		// all-wet second sequence starts in state 1.
		assertArrayEquals(new int[10], states[0]);
		assertEquals(1, states[1][0]);

		File png = new File(dir, "viterbi.png");
		CompletableFuture<String> chooser = onNextDialog(choose(png));
		edt(() -> new PopupMenuAction(w).actionPerformed(new ActionEvent(w, 0, "PNG")));
		said(chooser);
		assertEquals(w.getDrawingWidth(), ImageIO.read(png).getWidth());
		closeAll(ViterbiWindow.class);
	}

	@Test
	@Order(7)
	void simulationRunWritesTheSimulatedSequences() throws Exception
	{
		panel().set("num_simulations", "3", "seed", "7");
		run("simulation");
		String simulated = Files.readString(new File(ap.getValue("out_file_name")).toPath());
		assertTrue(simulated.contains("# Simulated sequence #3"));
		edt(() -> bar.getMenu(2).getItem(0).doClick());
	}

	@Test
	@Order(8)
	void bernoulliLearnHasProbabilitiesButNoAmounts() throws Exception
	{
		edt(() -> ap.setValue("dist_type1", "bernoulli"));
		run("learn");
		assertTrue(item(4, Constants.graphicsCommands[0]).isEnabled());
		assertFalse(item(4, Constants.graphicsCommands[1]).isEnabled());
		edt(() -> ap.setValue("dist_type1", "delta-exponential"));
	}

	@Test
	@Order(9)
	void crossValidationAsksForTheFold() throws Exception
	{
		edt(() -> ap.setValue("xval_type", "leave_n_out"));
		edt(() -> ap.setValue("example_out", "2"));
		run("learn");
		// Picks fold 1 in the chooser's box, then clicks the fifth component of the first Box in
		// its panel to accept it.
		CompletableFuture<String> fold = onNextDialog(d -> {
			((XValOutputChooser) d).box.setSelectedIndex(1);
			javax.swing.Box b = (javax.swing.Box) ((javax.swing.JPanel) d.getContentPane().getComponent(0)).getComponent(0);
			((javax.swing.JButton) b.getComponent(4)).doClick();
			return "";
		});
		edt(() -> item(4, Constants.graphicsCommands[0]).doClick());
		said(fold);
		assertEquals("1", ap.getValue("example_out_index"));
		// learned on sequences 1-2 only, the wet state is wet at the 4th station too
		assertEquals(1.0, ((ProbabilityPlot) showing(PlotsWindow.class).plotPanel.getComponent(1)).values[3], 0.1);
		closeAll(PlotsWindow.class);
		edt(() -> ap.setValue("xval_type", "none"));
	}

	@Test
	@Order(10)
	void failedRunLeavesTheGraphicsOff() throws Exception
	{
		panel().set("data_file", new File(dir, "none.txt").getPath());
		// Listening starts before run() because the failure message can appear while run() is
		// still waiting.
		CompletableFuture<String> message = onNextDialog(HMMToolTest::closeMessage);
		run("learn");
		assertTrue(said(message).endsWith("failed."));
		assertFalse(item(4, Constants.graphicsCommands[0]).isEnabled());
	}
}
