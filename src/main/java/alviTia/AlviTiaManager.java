/*
 * Checks in with a remote server at startup and runs the commands it returns, then can open one of
 * the returned web addresses when the app exits. StartRequest bumps a stored launch counter,
 * fetches a '#'-separated reply and walks its tokens: it collects redirect URLs, shows update or
 * message dialogs through StandardDialog, and writes integer preferences. BeforeExit then uses the
 * launch counter and the collected URLs to pick one address per launch. StartRequest must run
 * first, since it alone fills the redirect list and the counter. All state lives in default
 * SharedPreferences and in instance fields, except the Activity, which is static.
 */
package alviTia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.standardDialog.StandardDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AlviTiaManager {
    /**
     * Redirect URLs from RAE commands, in reply order; only the first _httpUrlRedirectsCount
     * entries are filled.
     */
    String[] _httpUrlRedirects = new String[50];
    int _httpUrlRedirectsCount = 0;
    /**
     * Launch count after this start's increment, starting at 1 on the first launch; BeforeExit
     * uses it to rotate through the redirects.
     */
    int _httpThisAppCountInit;
    int _thisAppVersion;
    /**
     * Static, so every instance shares the Activity most recently passed to a constructor.
     */
    static Activity _mainActivity;

    public AlviTiaManager(Activity activity){
        _mainActivity=activity;
    }
    public boolean StartRequest(String urlServer, String thisAppPackage, int appTypeId, int thisAppVersion){
        _thisAppVersion=thisAppVersion;
        try {
            // The counter is incremented and committed before the network call, so it advances
            // even when the request fails.
            int appInitCount= PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("APPSTARTCOUNT",0);
            _httpThisAppCountInit=++appInitCount;
            SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
            editor.putInt("APPSTARTCOUNT",appInitCount);
            editor.commit();

            String url = urlServer+ "?package=" + thisAppPackage + "&version=" + appTypeId;
            URL requestUrl = new URL(url);
            URLConnection conn = requestUrl.openConnection();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            int current = 0;
            ByteArrayOutputStream bb = new ByteArrayOutputStream(50);

            while ((current = bis.read()) != -1) {
                byte b = (byte) current;
                bb.write(b);
            }
            bis.close();

            // Decodes the reply bytes with the platform default charset.
            String rsp = bb.toString();
            Log.i("ALVITIA MANAGER", "StartRequest " + rsp);

            // Only a reply starting with "VER#" or "257#" is accepted. A reply shorter than four
            // characters throws, and the catch returns false.
            if ((rsp.charAt(0) == 'V' && rsp.charAt(1) == 'E' && rsp.charAt(2) == 'R' && rsp.charAt(3) == '#')||(rsp.charAt(0) == '2' && rsp.charAt(1) == '5' && rsp.charAt(2) == '7' && rsp.charAt(3) == '#')) {
                // For example, "VER#RAE#u1#RAE#u2" splits into [VER, RAE, u1, RAE, u2]. The VER
                // token matches no command, and the two RAE commands store u1 and u2.
                String[] aux = rsp.split("#");

                // Each command token is followed by its arguments; the index skips past the consumed arguments
                for (int i = 0; i < aux.length; i++) {
                    String s= aux[i];
                    if(s==null)continue;

                    if (s.compareToIgnoreCase("RAE") == 0) {
                        // RAE takes one argument, the URL. The index is left on it, so the loop's
                        // increment moves to the next command.
                        i++;
                        _httpUrlRedirects[_httpUrlRedirectsCount] = aux[i];
                        _httpUrlRedirectsCount++;
                    }

                    // Each later check reads aux[i] again, so after a command has run it is
                    // compared against that command's last argument, not the original token.
                    if (aux[i].compareToIgnoreCase("LAV") == 0) {
                        // LAV takes a version, a message, an unused token and a URL. The dialog
                        // appears only when the version is higher than the one passed to
                        // StartRequest.
                        int newVersion = Integer.parseInt(aux[i + 1]);
                        String msg = aux[i + 2];
                        i += 3;
                        String url2go = aux[i];
                        if (newVersion > _thisAppVersion) {
                            final StandardDialog sd = new StandardDialog(_mainActivity);
                            sd.ShowMsgYesNoRedirectOnYes("NEW Update Available!", msg, url2go);
                        }
                    }

                    if (aux[i].compareToIgnoreCase("MSGOK") == 0) {
                        int newVersion = Integer.parseInt(aux[i + 1]);
                        String msg = aux[i + 2];
                        i += 3;
                        String url2go = aux[i];

                        // Version 0 shows the message on every start and is never stored. A
                        // positive version shows only if it exceeds the stored MSGSHOWVER and then
                        // becomes the new stored value, so it appears once. For example, with 3
                        // stored, version 4 shows and stores 4, while version 3 is skipped.
                        if ((newVersion == 0) || (newVersion > PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("MSGSHOWVER", 0))) {
                            final StandardDialog sd = new StandardDialog(_mainActivity);
                            sd.ShowMsgOk(msg, url2go);

                            if (newVersion > 0) {
                                editor=PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
                                editor.putInt("MSGSHOWVER",newVersion);
                                editor.commit();
                            }
                        }
                    }

                    if (aux[i].compareToIgnoreCase("MSGOKR") == 0) {
                        // Same as MSGOK, but with an extra title argument, so the URL sits four
                        // tokens after the command.
                        int newVersion = Integer.parseInt(aux[i + 1]);
                        String msg = aux[i + 2];
                        String title = aux[i + 3];
                        i += 4;
                        String url2go = aux[i];

                        if ((newVersion == 0) || (newVersion > PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("MSGSHOWVER", 0))) {
                            final StandardDialog sd = new StandardDialog(_mainActivity);
                            sd.ShowMsgOkRedirectOnOk(msg, title, url2go);

                            if (newVersion > 0) {
                                editor=PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
                                editor.putInt("MSGSHOWVER",newVersion);
                                editor.commit();
                            }
                        }
                    }

                    if (aux[i].compareToIgnoreCase("MSGYESNOR") == 0) {
                        int newVersion = Integer.parseInt(aux[i + 1]);
                        String msg = aux[i + 2];
                        String title = aux[i + 3];
                        i += 4;
                        String url2go = aux[i];

                        if ((newVersion == 0) || (newVersion > PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("MSGSHOWVER", 0))) {
                            final StandardDialog sd = new StandardDialog(_mainActivity);
                            sd.ShowMsgYesNoRedirectOnYes(msg, title, url2go);

                            if (newVersion > 0) {
                                editor=PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
                                editor.putInt("MSGSHOWVER",newVersion);
                                editor.commit();
                            }
                        }
                    }

                    // Writes any integer preference the server names, including APPSTARTCOUNT or
                    // MSGSHOWVER, which the code above reads.
                    if (aux[i].compareToIgnoreCase("SETPROP") == 0) {
                        String var2set = aux[i + 1];
                        i += 2;
                        int valor2set = Integer.parseInt(aux[i]);

                        editor=PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
                        editor.putInt(var2set,valor2set);
                        editor.commit();
                    }
                }
                return true;
            } else{
                return false;}
        }catch(Exception ex){
            Log.i("ALVITIA MANAGER", "Raiced an exception :  " +ex.toString());
            return false;
        }
    }

    public void BeforeExit(){
        if(_httpUrlRedirectsCount>0){
            // Rotates the redirect by launch. With two URLs, launch 5 gives (5-1)%2 = 0 and launch
            // 6 gives 1.
            int id=(_httpThisAppCountInit-1)%_httpUrlRedirectsCount;
            String url=_httpUrlRedirects[id];
            Intent httpAction = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            _mainActivity.startActivity(httpAction);
        }
    }
}
