/**
 * Names of the models, actions and menu items that the GUI shares.
 * An item's action command is the string itself (AlgorithmParamsListener compares with ==).
 */
public class Constants {
	// [0] and [2] are homogeneous (random start), [1] and [3] take predictors (EM start)
	public static String[] modelTypeCommands = { "HMM", "NHMM", "MIX", "NMIX" };

	/**
	 * Code compares by index ([0] learn, [1] simulation, [2] viterbi), so this order must not
	 * change.
	 */
	public static String[] actionCommands = { "learn", "simulation", "viterbi" };

	public static String[] graphicsCommands = { "Rainfall Probabilities", "Rainfall Amounts", "Viterbi States" };

	/**
	 * Index k here is the k that GraphicsMenuListener.save receives.
	 */
	public static String[] saveOutputsMenuItems = { "Save Rainfall Probabilities...", "Save Rainfall Amounts...", "Save Chow-Liu Tree..." };
}
