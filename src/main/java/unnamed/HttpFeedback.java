/*
 * Carries the server URL for HTTP feedback, null until setServerUrl is called, and prints it in
 * toString.
 */
package unnamed;

public class HttpFeedback implements Feedback
{
    public String serverUrl;
    
    public HttpFeedback()
    {
        serverUrl = null;
    }
    
    public void setServerUrl(String serverUrl) 
    {
        this.serverUrl = serverUrl;
    }
    
    public String toString()
    {
        return "Http feedback: " + 
                "serverUrl:   " + serverUrl;
    }
}
