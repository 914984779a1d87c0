// Stand-in for the MVNHMM engine: it replaces mvnhmm.exe (hidden Markov models and mixtures for daily
// rainfall at many stations), which can't be had here. It reads the same parameter file (key=value lines)
// and computes its outputs from the data, with a simple rule instead of EM. learn: each day with an
// observed station goes to state min(K-1, floor(K * wet stations / observed stations)); per state and
// station, pdry = (dry days + 1) / (observed days + 2), the sorted wet amounts are cut into C equal
// quantile slices (weights from their sizes) with exponential (1/mean) or gamma (method of moments)
// parameters, and for chow-liu a maximum spanning tree of the wet/dry mutual information is written.
// viterbi: with uniform transitions, each day gets the state most likely for its wet/dry pattern.
// simulation: each day a uniform random state, then dry/component/amount drawn from the model.
import java.io.IOException;
import java.nio.file.*;
import java.util.*;

public class MvnhmmStandIn {
	static final Map<String, String> par = new HashMap<>();
	static final java.util.regex.Pattern STOP = java.util.regex.Pattern.compile("^# (State|Station|Chow|Model|Fold)");
	static final List<String> DIST = List.of("bernoulli", "delta-exponential", "delta-gamma");
	static final String[] DNAME = {"bernoulli", "exponential", "gamma"}, PSHORT = {"none", "lambda", "alpha beta"},
			PLONG = {"none", "lambda (1/mm)", "alpha beta (shape, rate 1/mm)"};
	static int S, K, C, dt;
	static boolean chowLiu, longForm;

	static class Fail extends RuntimeException { Fail(String m) { super(m); } }

	public static void main(String[] args) {
		try {
			if (args.length != 1) throw new Fail("usage: mvnhmm.exe <parameter file>");
			for (String l : lines(args[0], "parameter file")) {
				String[] kv = l.split("=", 2); // split at the first '='
				if (kv.length == 2) par.put(kv[0].trim(), kv[1].trim());
			}
			String act = get("action_type"), out = get("out_file_name"), text, note;
			if (act.equals("learn")) { text = learn(); note = "learned model"; }
			else if (act.equals("viterbi")) { text = viterbi(); note = "Viterbi states"; }
			else if (act.equals("simulation")) { text = simulate(); note = "simulated rainfall"; }
			else throw new Fail("unknown action_type '" + act + "' (learn, simulation or viterbi)");
			if (out.isEmpty()) throw new Fail("out_file_name not given");
			try { Files.writeString(Path.of(out), text); } catch (IOException | InvalidPathException e) { throw new Fail("cannot write " + out + ": " + e); }
			System.out.println("mvnhmm.exe (stand-in): wrote " + note + " to " + out);
		} catch (Fail e) {
			System.err.println("mvnhmm.exe: " + e.getMessage());
			System.exit(1);
		}
	}

	static String get(String k) { return par.getOrDefault(k, ""); }
	static String f6(double v) { return String.format(Locale.ROOT, "%.6f", v); }
	static int pos(String k) { return (int) Math.min(num(k, 1), Integer.MAX_VALUE); }

	static long num(String k, long min) { // a needed whole number >= min
		try { long v = Long.parseLong(get(k)); if (v >= min) return v; } catch (NumberFormatException e) {}
		throw new Fail(k + " missing or not a whole number" + (min > 0 ? " >= " + min : "") + ": '" + get(k) + "'");
	}

	static List<String> lines(String f, String what) {
		if (f.isEmpty()) throw new Fail(what + " not given");
		try { return Files.readAllLines(Path.of(f), java.nio.charset.StandardCharsets.ISO_8859_1); }
		catch (NoSuchFileException e) { throw new Fail(what + " " + f + ": no such file"); }
		catch (IOException | InvalidPathException e) { throw new Fail("cannot read " + what + " " + f + ": " + e); }
	}

	static double[] nums(String l, String where) {
		String[] w = l.trim().isEmpty() ? new String[0] : l.trim().split("\\s+");
		double[] r = new double[w.length];
		for (int j = 0; j < w.length; j++)
			try { r[j] = w[j].equalsIgnoreCase("nan") ? Double.NaN : Double.parseDouble(w[j]); } catch (NumberFormatException e) { throw new Fail(where + ": bad number '" + w[j] + "'"); }
		return r;
	}

	// Day lines of a data/predictor file ('#' and blank lines skipped), checked for shape.
	static double[][] table(String key, int cols, int rows) {
		String f = get(key);
		List<String> ls = lines(f, key);
		List<double[]> t = new ArrayList<>();
		for (int i = 0; i < ls.size(); i++) {
			String l = ls.get(i).trim();
			if (l.isEmpty() || l.startsWith("#")) continue;
			double[] r = nums(l, key + " " + f + " line " + (i + 1));
			if (r.length != cols) throw new Fail(key + " " + f + " line " + (i + 1) + ": " + r.length + " columns, expected " + cols);
			t.add(r);
		}
		if (t.size() != rows) throw new Fail(key + " " + f + ": " + t.size() + " day lines, expected " + rows + " (no_partial_year * len_seq)");
		return t.toArray(new double[0][]);
	}

	static String predictors(int days) { // NHMM/NMIX: the predictor file is read and checked only
		String m = get("model_type");
		if (!m.equals("NHMM") && !m.equals("NMIX")) return "";
		table("predictor_file", pos("no_predictor"), days);
		return "# Summary: predictors read (" + get("no_predictor") + " columns) but not used by the stand-in\n";
	}

	static String learn() {
		String mt = get("model_type");
		if (!List.of("HMM", "NHMM", "MIX", "NMIX").contains(mt)) throw new Fail("unknown model_type '" + mt + "' (HMM, NHMM, MIX or NMIX)");
		S = pos("no_stations");
		int Q = pos("no_partial_year"), L = pos("len_seq");
		K = pos("min_no_hidden_states");
		C = Math.max(1, pos("no_per_dist") - 1);
		if ((dt = DIST.indexOf(get("dist_type1"))) < 0) throw new Fail("unknown dist_type1 '" + get("dist_type1") + "' (bernoulli, delta-exponential or delta-gamma)");
		chowLiu = get("dist_type2").equals("chow-liu");
		longForm = !get("short_form").startsWith("short");
		double[][] x = table("data_file", S, Q * L);
		String predNote = predictors(Q * L);
		int[] st = new int[x.length], count = new int[K + 1];
		for (int d = 0; d < x.length; d++) {
			int obs = 0, wet = 0;
			for (double v : x[d]) if (!Double.isNaN(v)) { obs++; if (v > 0) wet++; }
			st[d] = obs == 0 ? -1 : Math.min(K - 1, K * wet / obs);
			count[st[d] < 0 ? K : st[d]]++;
		}
		StringBuilder h = new StringBuilder("# MVNHMM stand-in output\n# Summary: " + mt + " learn, " + K + " states, " + get("dist_type1") + " "
				+ (chowLiu ? "chow-liu" : "independent") + ", " + S + " stations, " + Q + " sequences of " + L + " days\n"), b = new StringBuilder();
		boolean xval = get("xval_type").equals("leave_n_out");
		int E = xval ? pos("example_out") : 0, F = xval ? Q / E : 1;
		if (F < 1) throw new Fail("example_out " + E + " is more than no_partial_year " + Q);
		if (xval) h.append("# Summary: leave_n_out, " + F + " folds of " + E + " sequence(s); log-likelihood learned on / left out:\n");
		for (int f = 0; f < F; f++) { // without xval: one "fold" that leaves nothing out
			boolean[] in = new boolean[x.length];
			for (int d = 0; d < x.length; d++) in[d] = !xval || d / L < f * E || d / L >= f * E + E;
			double[][] pd = pdry(x, st, in);
			if (!xval) h.append("# Summary: log-likelihood of wet/dry occurrences: " + f6(loglik(x, st, in, true, pd)) + "\n");
			else {
				h.append("# Summary: fold #" + f + ": " + f6(loglik(x, st, in, true, pd)) + " / " + f6(loglik(x, st, in, false, pd)) + "\n");
				b.append("# Fold #" + f + ": sequences " + (f * E + 1) + "-" + (f * E + E) + " left out\n");
			}
			b.append(model(x, st, in, pd));
		}
		h.append("# Summary: days in each state:");
		for (int k = 0; k <= K; k++) h.append(k < K ? " " + count[k] : count[K] > 0 ? " (" + count[K] + " with no station observed)\n" : "\n");
		h.append("# Summary: states by the wet-fraction rule, no EM (no_restarts, em_precision not used)\n").append(predNote);
		return h.append(b).toString();
	}

	static double[][] pdry(double[][] x, int[] st, boolean[] in) {
		double[][] dry = new double[K][S], obs = new double[K][S];
		for (int d = 0; d < x.length; d++) if (in[d] && st[d] >= 0)
			for (int s = 0; s < S; s++) if (!Double.isNaN(x[d][s])) { obs[st[d]][s]++; if (x[d][s] <= 0) dry[st[d]][s]++; }
		for (int k = 0; k < K; k++) for (int s = 0; s < S; s++) dry[k][s] = (dry[k][s] + 1) / (obs[k][s] + 2);
		return dry;
	}

	static double dayLL(double[] day, double[] pd) { // log-likelihood of a day's observed wet/dry pattern
		double ll = 0;
		for (int s = 0; s < day.length; s++) if (!Double.isNaN(day[s])) ll += Math.log(day[s] > 0 ? 1 - pd[s] : pd[s]);
		return ll;
	}

	static double loglik(double[][] x, int[] st, boolean[] in, boolean want, double[][] pd) {
		double ll = 0;
		for (int d = 0; d < x.length; d++) if (in[d] == want && st[d] >= 0) ll += dayLL(x[d], pd[st[d]]);
		return ll;
	}

	static String model(double[][] x, int[] st, boolean[] in, double[][] pd) {
		StringBuilder b = new StringBuilder("# Model\n");
		for (int k = 0; k < K; k++) {
			b.append("# State #" + (k + 1) + "\n");
			for (int s = 0; s < S; s++) {
				List<Double> wet = new ArrayList<>();
				for (int d = 0; d < x.length; d++) if (in[d] && st[d] == k && x[d][s] > 0) wet.add(x[d][s]);
				Collections.sort(wet);
				int n = wet.size();
				double p = pd[k][s];
				b.append("# Station #" + (s + 1) + "\n# Probabilities: dry, then each wet component\n" + f6(p));
				StringBuilder c = new StringBuilder(longForm ? "#\n# Wet-day amount distribution: " + C + " component(s)\n# " + DIST.get(dt) + "\n" : "#\n# Wet-day amounts\n");
				for (int g = 0; g < C; g++) {
					List<Double> a = wet.subList(g * n / C, (g + 1) * n / C);
					b.append("\t" + f6(n == 0 ? (1 - p) / C : (1 - p) * a.size() / n));
					double m = 0, v = 0;
					for (double y : a) m += y / a.size();
					for (double y : a) v += (y - m) * (y - m) / (a.size() - 1);
					c.append("# Component #" + (g + 1) + "\n").append(longForm ? "# Distribution: " + DNAME[dt] + "\n# Parameter: " + PLONG[dt] + "\n" : "# " + PSHORT[dt] + "\n");
					if (dt == 0) c.append("# none\n");
					else if (dt == 1) c.append(f6(a.isEmpty() ? 1 : 1 / m) + "\n");
					else if (a.size() < 2 || !(v > 0)) c.append("1.000000\t" + f6(a.isEmpty() ? 1 : 1 / m) + "\n");
					else c.append(f6(m * m / v) + "\t" + f6(m / v) + "\n");
				}
				b.append("\n").append(c);
			}
			if (chowLiu) chowLiu(b, x, st, in, k);
		}
		return b.toString();
	}

	// Maximum spanning tree (Prim) of the wet/dry mutual information between stations on state k's days.
	static void chowLiu(StringBuilder b, double[][] x, int[] st, boolean[] in, int k) {
		double[][] mi = new double[S][S];
		for (int i = 0; i < S; i++) for (int j = i + 1; j < S; j++) {
			double[][] n = {{.5, .5}, {.5, .5}};
			for (int d = 0; d < x.length; d++)
				if (in[d] && st[d] == k && !Double.isNaN(x[d][i]) && !Double.isNaN(x[d][j])) n[x[d][i] > 0 ? 1 : 0][x[d][j] > 0 ? 1 : 0]++;
			double t = n[0][0] + n[0][1] + n[1][0] + n[1][1], m = 0;
			for (int a = 0; a < 2; a++) for (int c = 0; c < 2; c++) m += n[a][c] / t * Math.log(n[a][c] * t / ((n[a][0] + n[a][1]) * (n[0][c] + n[1][c])));
			mi[i][j] = mi[j][i] = m;
		}
		b.append("# Chow-Liu tree edges of state #" + (k + 1) + ": station, station, mutual information\n");
		boolean[] tree = new boolean[S];
		tree[0] = true; // grown from station 1; ties go to the lowest stations
		for (int e = 1; e < S; e++) {
			int bi = -1, bj = -1;
			for (int i = 0; i < S; i++) for (int j = 0; j < S; j++)
				if (tree[i] && !tree[j] && (bi < 0 || mi[i][j] > mi[bi][bj])) { bi = i; bj = j; }
			tree[bj] = true;
			b.append((bi + 1) + "\t" + (bj + 1) + "\t" + f6(mi[bi][bj]) + "\n");
		}
	}

	// Reads the first "# Model" section of a learn output, whatever its (long or short) layout: for each state
	// and station the probability line (pdry, weights), then one line per component (lambda or alpha beta) or none.
	static List<List<double[][]>> readModel() {
		String f = get("model_file"), at = "model_file " + f + " line ";
		List<String> ls = lines(f, "model_file");
		List<List<double[][]>> m = new ArrayList<>();
		for (int i = 0, models = 0; i < ls.size(); i++) {
			String l = ls.get(i).trim();
			if (l.startsWith("# Model") && ++models > 1) break;
			if (l.startsWith("# State #")) m.add(new ArrayList<>());
			if (!l.startsWith("# Station #") || m.isEmpty()) continue;
			List<double[]> z = new ArrayList<>(List.of(nums(i + 2 < ls.size() ? ls.get(i + 2) : "", at + (i + 3))));
			for (int j = i + 3; j < ls.size() && !STOP.matcher(ls.get(j).trim()).find(); j++)
				if (!ls.get(j).trim().isEmpty() && !ls.get(j).trim().startsWith("#")) z.add(nums(ls.get(j), at + (j + 1)));
			if (z.get(0).length < 1 || z.size() > 1 && z.size() != z.get(0).length || z.stream().skip(1).anyMatch(p -> p.length > 2))
				throw new Fail(at + (i + 1) + ": station not understood (need a probability line, then one line of 1 or 2 numbers per component, or none)");
			m.get(m.size() - 1).add(z.toArray(new double[0][]));
		}
		if (m.isEmpty() || m.stream().anyMatch(st -> st.isEmpty() || st.size() != m.get(0).size()))
			throw new Fail("model_file " + f + ": no '# State #' sections with the same number of '# Station #' blocks");
		return m;
	}

	static String viterbi() {
		List<List<double[][]>> m = readModel();
		double[][] pd = m.stream().map(st -> st.stream().mapToDouble(z -> z[0][0]).toArray()).toArray(double[][]::new);
		int Q = pos("no_partial_year"), L = pos("len_seq"), ns = pos("no_stations");
		if (ns != pd[0].length) throw new Fail("model_file " + get("model_file") + " has " + pd[0].length + " stations, the data (no_stations) " + ns);
		double[][] x = table("data_file", ns, Q * L);
		predictors(Q * L);
		StringBuilder b = new StringBuilder("# Viterbi states of " + get("data_file") + " under " + get("model_file")
				+ "\n# One line for each sequence: the state (from 1) of each day, NaN where no station was observed\n");
		for (int d = 0; d < x.length; d++) {
			int best = -1;
			for (int k = 0; k < pd.length && Arrays.stream(x[d]).anyMatch(v -> !Double.isNaN(v)); k++)
				if (best < 0 || dayLL(x[d], pd[k]) > dayLL(x[d], pd[best])) best = k; // ties: lowest state
			b.append(best < 0 ? "NaN" : String.valueOf(best + 1)).append(d % L < L - 1 ? "\t" : "\n");
		}
		return b.toString();
	}

	static String simulate() {
		List<List<double[][]>> m = readModel();
		int n = pos("num_simulations"), L = pos("len_seq");
		long seed = num("seed", Long.MIN_VALUE);
		Random r = new Random(seed);
		StringBuilder b = new StringBuilder("# Simulated rainfall from " + get("model_file") + ": " + n + " sequences of " + L + " days, seed " + seed + "\n");
		for (int q = 0; q < n; q++) {
			b.append("# Simulated sequence #" + (q + 1) + "\n");
			for (int t = 0; t < L; t++) {
				List<double[][]> st = m.get(r.nextInt(m.size())); // uniform random state
				for (int s = 0; s < st.size(); s++) {
					double[][] z = st.get(s); // z[0] = pdry, weights; z[g] = parameters of component g
					double y = 0;
					if (r.nextDouble() >= z[0][0]) {
						double u = r.nextDouble() * Arrays.stream(z[0], 1, z[0].length).sum();
						int g = 1;
						while (g < z[0].length - 1 && u >= z[0][g]) u -= z[0][g++];
						double[] p = g < z.length ? z[g] : new double[0];
						y = p.length == 0 ? 1 : p.length == 1 ? -Math.log(1 - r.nextDouble()) / p[0] : gamma(r, p[0]) / p[1];
						y = Math.max(y, 0.01); // stays wet when written with 2 decimals
					}
					b.append(String.format(Locale.ROOT, "%.2f", y)).append(s < st.size() - 1 ? "\t" : "\n");
				}
			}
		}
		return b.toString();
	}

	static double gamma(Random r, double a) { // Marsaglia-Tsang, shape a, rate 1
		if (a < 1) return gamma(r, a + 1) * Math.pow(r.nextDouble(), 1 / a);
		double d = a - 1.0 / 3, c = 1 / Math.sqrt(9 * d);
		while (true) {
			double z = r.nextGaussian(), v = Math.pow(1 + c * z, 3);
			if (v > 0 && Math.log(r.nextDouble()) < 0.5 * z * z + d - d * v + d * Math.log(v)) return d * v;
		}
	}
}
