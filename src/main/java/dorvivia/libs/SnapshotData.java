/*
 * Holds at most one pending snapshot save as a process-wide singleton: createSnapshotData returns
 * null while one exists, so clear must run before the next can be made. getInstance,
 * createSnapshotData and clear all synchronize on the class.
 */
package dorvivia.libs;

/** Holds a single pending snapshot save. */
class SnapshotData 
{
	private static SnapshotData instance;
	
	public byte[] data;
	public int dataSize;
	public String saveName;
	public String description;
	
	public static synchronized SnapshotData getInstance()
	{
		return instance;
	}
	
    static synchronized SnapshotData createSnapshotData(byte[] data, int dataSize, String saveName, String description)
    {
        if (instance != null)
        {
            return null;
        }
        
        instance = new SnapshotData(data, dataSize, saveName, description);
        
        return instance;
    }
    
    static synchronized void clear()
    {
    	instance = null;
    }
	
    private SnapshotData(byte[] data, int dataSize, String saveName, String description) 
	{
        this.data           = data;
        this.dataSize       = dataSize;
        this.saveName       = saveName;
        this.description    = description;
	}

}
