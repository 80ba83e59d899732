package Config;

/**
 * The project's name, set once at start. It names the log tag, the cache file and the download
 * folder.
 */
public class Info{
    private static String projectName;
    
    public static void setProjectName(String name){
        projectName = name;
    }
    
    public static String getProjectName(){
        return projectName;
    }
}
