package norneno;

import java.io.IOException;

import javax.swing.JOptionPane;

public class LaunchExternalProgramUtil {

	/**
	 * Launch a program from a specific path. A standard plug-in construct
	 * 
	 * @param progDir - Directory of the executable
	 * @param programName - Program name to execute at that directory
	 * @param args - Its arguments, each passed whole (blanks and all)
	 * @return false if the program failed, was interrupted or could not be
	 *         started; true otherwise (also when the platform is not supported)
	 */
	public static boolean launchProgram(String progDir, String programName, String... args) {
		String cmd = null;
		boolean success = true;

		try {
			String sep= System.getProperty("file.separator").toString();

			if(!isSupportedPlatform())
			{
				// An unsupported platform returns true without running anything, so callers cannot
				// tell this from a successful run.
				return success;
			}

				String[] argv = new String[args.length + 1];
				argv[0] = progDir+sep+programName;
				System.arraycopy(args, 0, argv, 1, args.length);
				// cmd is only for messages. argv is what runs, so each argument stays whole even
				// with blanks.
				cmd = String.join(" ", argv);
				System.out.println("Program launched " + cmd);
				Process p = Runtime.getRuntime().exec(argv);

				// Handle any output from the program as a result of standard
				// error.
				StreamHandler error = new StreamHandler(p.getErrorStream(),
						"Error", null);

				// Handle any output from the program as a result of standard
				// output.
				StreamHandler output = new StreamHandler(p.getInputStream(),
						"OUTPUT", null);

				// Now start monitoring the output from the program.
				error.start();
				output.start();

				try {
					// Wait for the program to terminate
					int exitCode = p.waitFor();

					if (exitCode != 0)
					{
						System.out.println(cmd);
						JOptionPane.showMessageDialog(null,
								cmd + " failed.", "Error",
								JOptionPane.INFORMATION_MESSAGE,null);
						// A non-zero exit code counts as failure, after a dialog naming the
						// command.
						success = false;
					}

					return success;				
				} catch (InterruptedException x) {
					// Destroy the call
					p.destroy();
					System.out.println("Program interrupted");
				}			
		} catch (IOException x) {
			// Give the user a simple message dialog
			
			JOptionPane.showMessageDialog(null, x.getMessage(),
					"Error", JOptionPane.INFORMATION_MESSAGE,null);	
			x.printStackTrace();
		}		
		return false;
	}
	/**
     * @return true on Windows, Linux or Mac; otherwise shows a message and returns false
     */
    public static boolean isSupportedPlatform()
    {
        String os = System.getProperty("os.name").toString();
        // Matched on the start of os.name, so names such as "Windows 10" or "Mac OS X" pass.
        if ((os != null) && os.startsWith("Windows"))
            return true;
        else if(os.startsWith("Linux"))
            return true;
        else if(os.startsWith("Mac"))
            return true;
        JOptionPane.showMessageDialog(null, "!!! "+os+"is not supported.",
                "Error", JOptionPane.INFORMATION_MESSAGE,null);
        
        
        return false;
    }

}
