/*
 * Process-wide singleton that collects ad entries, each a link URL plus an image URL, and
 * serializes them into one '#'-separated string. AddAlviTiaAd appends entries in call order and
 * GetAlviTiaAds reads all of them. Nothing removes entries, so the list keeps growing for the life
 * of the process.
 */
package boxit.alviTia;

import java.util.ArrayList;

public class BxAlviTiaManager {

    private ArrayList<AlviTiaAd> _alviTiaAdsList = null;
    private static BxAlviTiaManager _instance;

    private class AlviTiaAd{
        private String _url;
        private String _imageUrl;
        private int _priority;

        public AlviTiaAd(String url, String imageUrl)
        {
            _url = url;
            _imageUrl = imageUrl;
        }

        public String getUrl() {
            return this._url;
        }

        public void setUrl(String url) {
            this._url = url;
        }

        public String getImageUrl() {
            return this._imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this._imageUrl = imageUrl;
        }

    }


    public static BxAlviTiaManager GetInstance()
    {
        if(_instance == null)
        {
            _instance = new BxAlviTiaManager();
        }
        return _instance;
    }

    public void AddAlviTiaAd(String url, String imageUrl)
    {
        if(_alviTiaAdsList == null)
        {
            _alviTiaAdsList = new ArrayList<AlviTiaAd>();
        }
        // Entries with a null or empty URL or image URL are dropped without notice.
        if(url != null && !url.isEmpty() && imageUrl !=null && !imageUrl.isEmpty())
        {
            AlviTiaAd ad = new AlviTiaAd(url, imageUrl);
            _alviTiaAdsList.add(ad);
        }
    }

    public String GetAlviTiaAds()
    {
        String ads = "";
        if(_alviTiaAdsList != null && _alviTiaAdsList.size() > 0)
        {
            // The count comes first, then each pair, with every field followed by '#'. Two ads
            // give "2#u1#i1#u2#i2#", and an empty list gives an empty string.
            ads += _alviTiaAdsList.size() + "#";
            for(int i = 0; i < _alviTiaAdsList.size(); i++)
            {
                AlviTiaAd ad = _alviTiaAdsList.get(i);
                ads += ad.getUrl() + "#" + ad.getImageUrl() + "#";
            }
        }
        return ads;
    }

    private BxAlviTiaManager()
    {
        _alviTiaAdsList = new ArrayList<AlviTiaAd>();
    }
}
