package norneno;

import java.io.IOException;

/*******************************************************************************
 * This is a simple such class useful for displaying an URL in a browser 
 * by running a platform specific command.
 */
public class BrowserControl {
	

	/***************************************************************
	 * Used to display an Url in a browser. OS version.
	 */		
	public static void displayURL(String url)
    {
        // Only set and printed on the Linux and Mac branches.
        String cmd = null;
        
        try
        {
        	String osName = System.getProperty("os.name").toString();
        	System.out.println("osName = " + osName);
            // Handlers are started before waitFor so the child's error and output pipes are read
            // while it runs.
            if (isWindowsPlatform()) {
                // rundll32 url.dll,FileProtocolHandler <url>; the URL is passed as its own argument, not through a shell
                Process p = Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
                StreamHandler error = new StreamHandler(p.getErrorStream(), "ERROR", null);
                StreamHandler output = new StreamHandler(p.getInputStream(), "Output", null);
                error.start();
                output.start();
                p.waitFor();
            }
            else  if (osName.equals("Linux")) {
            	// exec(String) splits on whitespace, so a URL with spaces arrives as several
            	// arguments. This branch does not wait for the process.
            	cmd = "mozilla "+url;                
                Runtime.getRuntime().exec(cmd);
                 System.out.println( cmd);
            } 
        	else  if (osName.startsWith("Mac")) {               	
                // Any OS name other than Windows, "Linux" or one starting with "Mac" does nothing.
                cmd = "open -a Safari "+url;                  
                System.out.println( cmd);
                Runtime.getRuntime().exec(cmd);                 
            }
        }
        catch(InterruptedException x)
        {
            x.printStackTrace();
        }
        catch(IOException x)
        {
            x.printStackTrace();
        }
    }
	

    /**
     * @return true if running on Windows
     */
    public static boolean isWindowsPlatform()
    {
        String os = System.getProperty("os.name").toString();
        if ((os != null) && os.startsWith("Windows"))
            return true;
        return false;
    }

}
