/*
 * Writes model output texts in the long and short layouts, with cross-validation folds or with
 * Chow-Liu edge lines, then checks the wet probabilities, mean wet-day amounts and edges that
 * OutputDataV2 and ChowLiuOutput read back. The readers take the layout and the fold from the
 * shared AlgorithmParams, so params() resets those keys before each test, and tests change them
 * before building a reader.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The output file layout that OutputDataV2 and ChowLiuOutput count lines in (README).
 */
public class OutputDataTest {
	@TempDir
	File dir;
	AlgorithmParams ap = AlgorithmParams.getInstance();

	// two states, two stations, delta-exponential with two components
	static String[][] probs = { { "0.6\t0.3\t0.1", "0.8\t0.1\t0.1" }, { "0.2\t0.4\t0.4", "0.5\t0.25\t0.25" } };
	static String[][][] lambdas = { { { "0.5", "0.1" }, { "1", "0.25" } }, { { "0.2", "0.05" }, { "0.1", "0.1" } } };
	/**
	 * The wet probability is 1 minus the first (dry) value, e.g. 1 - 0.6 = 0.4 for state 1,
	 * station 1.
	 */
	static double[][] wet = { { 0.4, 0.2 }, { 0.8, 0.5 } };
	/**
	 * The mean wet-day amount adds weight over lambda for each component and divides by the wet
	 * probability: state 1, station 1 gives (0.3/0.5 + 0.1/0.1) / 0.4 = 4.
	 */
	static double[][] means = { { 4, 2.5 }, { 12.5, 10 } };

	@BeforeEach
	void params()
	{
		ap.changeValue("min_no_hidden_states", "2");
		ap.changeValue("no_stations", "2");
		ap.changeValue("no_per_dist", "3");
		ap.changeValue("dist_type1", "delta-exponential");
		ap.changeValue("xval_type", "none");
		ap.changeValue("short_form", "");
	}

	/**
	 * Each station block is a probability line (dry, then the weights) followed by one parameter
	 * line per component; the long form puts one more comment line before each, and the readers
	 * must skip these in either form.
	 */
	static String model(boolean shortForm, String[][] p, String[][][] params, String edges)
	{
		StringBuilder b = new StringBuilder("# Model\n");
		for (int k = 0; k < p.length; k++)
		{
			b.append("# State #" + (k + 1) + "\n");
			for (int s = 0; s < p[k].length; s++)
			{
				b.append("# Station #" + (s + 1) + "\n# dry, components\n" + p[k][s] + (shortForm ? "\n#\n#\n" : "\n#\n#\n#\n"));
				for (String par : params[k][s])
					b.append(shortForm ? "# Component\n#\n" : "# Component\n#\n#\n").append(par + "\n");
			}
			// The edge line joins station k + 1 to station 2 - k, so state 2's edge runs from
			// station 2 to station 1.
			if (edges != null)
				b.append("# Chow-Liu tree edges of state #" + (k + 1) + "\n" + (k + 1) + "\t" + (2 - k) + "\t" + edges + "\n");
		}
		return b.toString();
	}

	String write(String text) throws IOException
	{
		File f = File.createTempFile("out", ".txt", dir);
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	@Test
	void longAndShortFormGiveTheSameProbabilitiesAndAmounts() throws IOException
	{
		String longFile = write("# Summary: log-likelihood = -10\n" + model(false, probs, lambdas, null));
		String shortFile = write(model(true, probs, lambdas, null));
		for (int k = 0; k < 2; k++)
		{
			assertArrayEquals(wet[k], new OutputDataV2(longFile).getStationStatesProbabilites()[k], 1e-9);
			assertArrayEquals(means[k], new OutputDataV2(longFile).getRainfallAmount()[k], 1e-9);
		}
		ap.changeValue("short_form", "short");
		for (int k = 0; k < 2; k++)
		{
			assertArrayEquals(wet[k], new OutputDataV2(shortFile).getStationStatesProbabilites()[k], 1e-9);
			assertArrayEquals(means[k], new OutputDataV2(shortFile).getRainfallAmount()[k], 1e-9);
		}
		// Only the long file's '# Summary:' line comes back as important text; the short file has
		// none and gives null.
		assertArrayEquals(new String[] { "log-likelihood = -10" }, new OutputDataV2(longFile).getImportantText());
		assertNull(new OutputDataV2(shortFile).getImportantText());
	}

	@Test
	void deltaGammaAmountIsTheMeanOfTheWeightedComponents() throws IOException
	{
		ap.changeValue("dist_type1", "delta-gamma");
		ap.changeValue("no_per_dist", "2");
		ap.changeValue("short_form", "short");
		String[][] p = { { "0.5\t0.5", "0.9\t0.1" }, { "0.1\t0.9", "0.2\t0.8" } };
		String[][][] ab = { { { "4\t0.5" }, { "2\t1" } }, { { "3\t0.25" }, { "1\t0.1" } } };
		double[][] amounts = new OutputDataV2(write(model(true, p, ab, null))).getRainfallAmount();
		// For delta-gamma a component's mean is alpha over beta: 4 / 0.5 = 8, at weight 0.5 of a
		// wet probability of 0.5, stays 8.
		assertArrayEquals(new double[] { 8, 2 }, amounts[0], 1e-9);
		assertArrayEquals(new double[] { 12, 10 }, amounts[1], 1e-9);
		ap.changeValue("short_form", "");
		double[][] longForm = new OutputDataV2(write(model(false, p, ab, null))).getRainfallAmount();
		for (int k = 0; k < 2; k++)
			assertArrayEquals(amounts[k], longForm[k], 1e-9);
	}

	@Test
	void crossValidationReadsTheChosenFold() throws IOException
	{
		String[][] other = { { "0.9\t0.05\t0.05", "0.7\t0.2\t0.1" }, { "0.3\t0.3\t0.4", "0\t0.5\t0.5" } };
		String file = write("# Fold #0: sequences 1-1 left out\n" + model(false, other, lambdas, null)
				+ "# Fold #1: sequences 2-2 left out\n" + model(false, probs, lambdas, null));
		ap.changeValue("xval_type", "leave_n_out");
		ap.changeValue("example_out_index", "1");
		// Fold #1 holds the probs model and fold #0 the other one, whose state 1 is wet 1 - 0.9 =
		// 0.1 and 1 - 0.7 = 0.3; index 2 names no fold and gives null.
		assertArrayEquals(wet[1], new OutputDataV2(file).getStationStatesProbabilites()[1], 1e-9);
		ap.changeValue("example_out_index", "0");
		assertArrayEquals(new double[] { 0.1, 0.3 }, new OutputDataV2(file).getStationStatesProbabilites()[0], 1e-9);
		ap.changeValue("example_out_index", "2");
		assertNull(new OutputDataV2(file).getStationStatesProbabilites());
	}

	@Test
	void missingFileOrModelHasNoProbabilities() throws IOException
	{
		OutputDataV2 none = new OutputDataV2(new File(dir, "none.out").getPath());
		assertFalse(none.isValid());
		assertNull(none.getStationStatesProbabilites());
		// A file with no '# Model' line gives -1 as the start index.
		assertEquals(-1, new OutputDataV2(write("# Summary: no model\n")).getStartIndex());
	}

	@Test
	void chowLiuOutputGivesEachStatesEdgesAndProbabilities() throws IOException
	{
		ChowLiuOutput out = new ChowLiuOutput(write(model(false, probs, lambdas, "0.05")));
		assertTrue(out.isChowLiu());
		assertArrayEquals(wet[1], out.getStationStatesProbabilites()[1], 1e-9);
		// Edges are asked for by state number from 1; state 2's one line, '2 1 0.05', becomes
		// station 2, station 1 and MI 0.05.
		Edge[] e = out.getEdges(2);
		assertEquals(1, e.length);
		assertEquals(2, e[0].stn1);
		assertEquals(1, e[0].stn2);
		assertEquals(0.05, e[0].MI);
		assertNull(new ChowLiuOutput(write(model(false, probs, lambdas, null))).getEdges(1));
	}
}
