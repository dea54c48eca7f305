/*
 * Reads and writes mobile APN settings through the telephony carriers content provider. addAPN
 * inserts one fixed 3GWAP entry, changeCurrentAPN points the preferred-APN row at a given _id, and
 * currentAPN reports which APN is in use. When Utils.hasJellyBean() is true, currentAPN infers the
 * answer from the default proxy host; otherwise it reads the preferred-APN row.
 */
package com.quaviro.yinyuestage.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Proxy;
import android.net.Uri;

import com.quaviro.utils.Utils;

public class ApnSettingsUtils
{
    public static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");

    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static final Uri CURRENT_APN_URI = Uri.parse("content://telephony/carriers/current");

    /**
     * Used both as the proxy in the inserted entry and as the marker currentAPN checks for a WAP
     * connection.
     */
    public static final String WAP_PROXY = "10.0.0.172";

    // 新建3GWAP的APN信息
    public static void addAPN(Context mContext)
    {
        ContentResolver cr = mContext.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("name", "SampleApp 3GWAP设置");
        cv.put("apn", "3gwap");
        // numeric is mcc followed by mnc: "460" + "01" gives "46001".
        cv.put("numeric", "46001");
        cv.put("mcc", "460");
        cv.put("mnc", "01");
        cv.put("proxy", WAP_PROXY);
        cv.put("port", "80");
        cv.put("authtype", "PAP");
        cv.put("type", "default");
        cv.put("current", 1);

        // Any exception from the provider is printed and swallowed, so the caller gets no sign
        // that the insert failed.
        try
        {
            cr.insert(APN_TABLE_URI, cv);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 把首选APN设置为指定_id的APN
    public static void changeCurrentAPN(Context mContext, String _id)
    {
        ContentResolver cr = mContext.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("apn_id", _id);

        try
        {
            // With no selection, the update applies apn_id to whatever the preferapn URI resolves
            // to.
            cr.update(PREFERRED_APN_URI, cv, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static String currentAPN(Context mContext)
    {
        String apn;
        if (Utils.hasJellyBean())
        {
            String proxy = Proxy.getDefaultHost();
            
            if (!Utils.isEmpty(proxy) && proxy.trim().contains(WAP_PROXY))
            {
                apn = "3gwap";
            }
            else
            {
                apn = "3gnet";
            }
        }
        else
        {
            try
            {
                // Starts empty, so no rows, a null cursor or an exception all return "".
                apn = "";
                Cursor cursor_current = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
                // If several rows come back, the apn of the last one wins.
                while (cursor_current != null && cursor_current.moveToNext())
                {
                    // 首选APN的ID值
                    cursor_current.getString(cursor_current.getColumnIndex("_id"));
                    apn = cursor_current.getString(cursor_current.getColumnIndex("apn"));
                }
                if (cursor_current != null)
                {
                    cursor_current.close();
                }
            }
            catch (Exception e)
            {
                apn = "";
            }
        }

        return apn;
    }
}
