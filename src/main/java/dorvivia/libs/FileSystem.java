/*
 * Lists the names of bundled assets and reads or writes whole text files in the app's external
 * files directory. Each method catches and prints its own failures instead of throwing; the two
 * readers then return an empty string.
 */
package dorvivia.libs;

import android.content.Context;
import android.util.Log;

import dorvivia.BXActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSystem implements IBXPlugin
{

    /**
     * Joins entries with '#' and no trailing separator, so assets a.txt and b.png give
     * "a.txt#b.png"; an empty directory or an IOException gives an empty string.
     */
    public static String GetFileNamesInDir(String dir)
    {
        String filenames = "";
        // Needs BXActivity.mainActivityInstance to be set, whereas ReadFile and SaveFile go
        // through BXActivity.getContext().
        Context context = BXActivity.mainActivityInstance.getApplicationContext();

        try
        {
            String[] list = context.getAssets().list(dir);
            for (int i=0; i < list.length; i++)
            {
                filenames += list[i];
                if(i!=list.length -1 ) filenames += "#";
            }
        }
        catch (IOException e)
        {
            Log.e("FILESYSTEM", e.getMessage());
            e.printStackTrace();
        }

        return filenames;
    }

    public static String ReadFile(String fileName)
    {		
		int length;
		byte[] buffer;
		
		try
		{
            Context context = BXActivity.getContext();

            File file = new File(context.getExternalFilesDir(null), fileName);

            // Read the file raw into a buffer
            FileInputStream fin = new FileInputStream(file);

            length = (int) file.length();
			buffer = new byte[length];
			fin.read(buffer);

			fin.close ();
			
			Log.v("FileSystem", "ReadFile " + context.getExternalFilesDir(null));
			Log.v("FileSystem", "ReadFile " + file.getAbsolutePath());
			// Decodes with the platform default charset, the same one SaveFile's getBytes uses, so
			// the two agree.
			return new String(buffer);
			
		}
		catch(Exception exRead)
		{
			exRead.printStackTrace();
		}
		
		// Reached when the file is missing or any read step fails, so callers can't tell a failure
		// from an empty file.
		return "";
    	
	}
	
	public static void SaveFile (String fileName, String buffer)
	{
		try
		{
			Context context = BXActivity.getContext();

			File file = new File(context.getExternalFilesDir(null), fileName);

			// Opening the stream truncates any existing file, and try-with-resources closes it
			// even if the write throws.
			try (FileOutputStream fout = new FileOutputStream(file))
			{
				fout.write(buffer.getBytes());
			}

			Log.v("FileSystem", "SaveFile " + context.getExternalFilesDir(null));
			Log.v("FileSystem", "SaveFile " + file.getAbsolutePath());
		}
		catch(Exception exWrite)
		{
            exWrite.printStackTrace();
        }

    }

}
