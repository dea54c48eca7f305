/*
 * Builds file locations under a YinyuetaiStage folder on external storage for saved images,
 * wallpapers, gifts, recorded video and media to upload. initDir lazily creates the five folders
 * and caches them in static fields; each path builder calls it first, so a folder deleted since
 * the last call is made again. Builders that take a URL use the text after its last slash as the
 * file name, while the others use a prefix plus a timestamp to the second. getVideoFilePath reads
 * the cached folder without calling initDir, so it returns an empty string until some other method
 * has run initDir.
 */
package com.quaviro.yinyuestage.utils;

import android.os.Environment;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaveUtils
{
    private static File mSaveDir;

    private static File mRecordVideoDir;

    private static File mUploadDir;

    private static File mWallPaperDir;

    private static File mLiveGiftDir;

    /**
     * One shared formatter gives names like img_ plus 8 date digits, an underscore and 6 time
     * digits; two calls in the same second yield the same name.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);

    private static final String JPEG_FILE_PREFIX = "img_";

    private static final String MP_FILE_PREFIX = "amr_";

    private static final String MP_FILE_PREFIX_AAC = "aac_";

    private static final String MP_FILE_PREFIX_VIDEO = "video_";

    public static final int MEDIA_TYPE_IMAGE = 1;

    public static final int MEDIA_TYPE_AUDIO_AMR = 2;

    public static final int MEDIA_TYPE_AUDIO_AAC = 3;

    public static final int MEDIA_TYPE_VIDEO = 4;

    /**
     * In createMediaPath this type builds the same img_*.jpg name as MEDIA_TYPE_IMAGE.
     */
    public static final int MEDIA_TYPE_IMAGE_JPG = 5;

    public static void initDir()
    {
        String path;

        // 必须要创建.upload/这个目录
        if (mUploadDir == null || !mUploadDir.exists())
        {
            // Each folder is checked on every call rather than once, so a folder removed at
            // runtime is rebuilt the next time a path is requested.
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            path += "/YinyuetaiStage/.upload/";
            mUploadDir = new File(path);

            if (mUploadDir != null && !mUploadDir.exists())
            {
                mUploadDir.mkdirs();
            }
        }

        if (mSaveDir == null || !mSaveDir.exists())
        {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            path += "/YinyuetaiStage/save/";
            mSaveDir = new File(path);

            if (mSaveDir != null && !mSaveDir.exists())
            {
                mSaveDir.mkdirs();
            }
        }
        if (mRecordVideoDir == null || !mRecordVideoDir.exists())
        {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            path += "/YinyuetaiStage/video/";
            mRecordVideoDir = new File(path);

            if (mRecordVideoDir != null && !mRecordVideoDir.exists())
            {
                mRecordVideoDir.mkdirs();
            }
        }

        if (mWallPaperDir == null || !mWallPaperDir.exists())
        {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            path += "/YinyuetaiStage/wallpaper/";
            mWallPaperDir = new File(path);

            if (mWallPaperDir != null && !mWallPaperDir.exists())
            {
                mWallPaperDir.mkdirs();
            }
        }

        if (mLiveGiftDir == null || !mLiveGiftDir.exists())
        {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Unlike the other folders, this one has no trailing slash; File drops a trailing
            // separator anyway, so the resulting folder is the same.
            path += "/YinyuetaiStage/gift";
            mLiveGiftDir = new File(path);

            if (mLiveGiftDir != null && !mLiveGiftDir.exists())
            {
                mLiveGiftDir.mkdirs();
            }
        }
    }

    public static File createSavePath(String url)
    {
        File savePath = null;
        initDir();
        if (mSaveDir != null && !Utils.isEmpty(url))
        {
            // Everything after the last slash is kept, so "a/b/pic.jpg" saves as "pic.jpg" in the
            // save folder, and a query string would stay in the name; a URL with no slash returns
            // null.
            int lbi = url.lastIndexOf('/');
            if (lbi != -1)
            {
                savePath = new File(mSaveDir, url.substring(lbi + 1, url.length()));
            }
        }

        return savePath;
    }

    public static File createWallPaperPath(String url)
    {
        File savePath = null;
        initDir();

        // Same naming rule as createSavePath, but inside the wallpaper folder.
        if (mWallPaperDir != null && !Utils.isEmpty(url))
        {
            int lbi = url.lastIndexOf('/');
            if (lbi != -1)
            {
                savePath = new File(mWallPaperDir, url.substring(lbi + 1, url.length()));
            }
        }

        return savePath;
    }

    public static String createSaveCPPath()
    {
        String imgPath = null;
        initDir();

        // Names a timestamped .jpg in the save folder without creating the file.
        if (mSaveDir != null)
        {
            StringBuffer fileName = new StringBuffer();
            fileName.append(mSaveDir.getAbsolutePath());
            fileName.append(File.separatorChar);
            fileName.append(JPEG_FILE_PREFIX);
            fileName.append(format.format(new Date()));
            fileName.append(".jpg");

            imgPath = fileName.toString();
        }

        return imgPath;
    }

    public static String createMediaPath(int mediaType)
    {
        String mediaPath = null;
        initDir();

        if (mUploadDir != null)
        {
            StringBuffer fileName = new StringBuffer();
            fileName.append(mUploadDir.getAbsolutePath());
            fileName.append(File.separatorChar);

            // For MEDIA_TYPE_AUDIO_AAC the result is the upload folder, a separator, "aac_", the
            // timestamp and ".aac"; an unknown type returns only the folder path plus a separator.
            if (mediaType == MEDIA_TYPE_IMAGE)
            {
                fileName.append(JPEG_FILE_PREFIX);
                fileName.append(format.format(new Date()));
                fileName.append(".jpg");
            }
            else if (mediaType == MEDIA_TYPE_IMAGE_JPG)
            {
                fileName.append(JPEG_FILE_PREFIX);
                fileName.append(format.format(new Date()));
                fileName.append(".jpg");
            }
            else if (mediaType == MEDIA_TYPE_AUDIO_AMR)
            {
                fileName.append(MP_FILE_PREFIX);
                fileName.append(format.format(new Date()));
                fileName.append(".amr");
            }
            else if (mediaType == MEDIA_TYPE_AUDIO_AAC)
            {
                fileName.append(MP_FILE_PREFIX_AAC);
                fileName.append(format.format(new Date()));
                fileName.append(".aac");
            }
            else if (mediaType == MEDIA_TYPE_VIDEO)
            {
                fileName.append(MP_FILE_PREFIX_VIDEO);
                fileName.append(format.format(new Date()));
                fileName.append(".mp4");
            }

            mediaPath = fileName.toString();
        }

        return mediaPath;
    }

    public static String createVideoPath(int mediaType, String extSuffix)
    {
        String mediaPath = null;
        initDir();

        if (mRecordVideoDir != null)
        {
            StringBuffer fileName = new StringBuffer();
            fileName.append(mRecordVideoDir.getAbsolutePath());
            fileName.append(File.separatorChar);

            if (mediaType == MEDIA_TYPE_VIDEO)
            {
                fileName.append(MP_FILE_PREFIX_VIDEO);
                fileName.append(format.format(new Date()));
                // extSuffix is appended as given, so it must carry its own dot, as in ".mp4"; any
                // type other than MEDIA_TYPE_VIDEO returns only the folder path plus a separator.
                fileName.append(extSuffix);
            }

            mediaPath = fileName.toString();
        }

        return mediaPath;
    }
    
    public static File createGiftPath(String url)
    {
        File savePath = null;
        initDir();
        // An empty URL returns null before slash parsing; otherwise the rule is the same as in
        // createSavePath.
        if (mLiveGiftDir == null || Utils.isEmpty(url))
        {
            return savePath;
        }

        int lbi = url.lastIndexOf('/');
        if (lbi != -1)
        {
            savePath = new File(mLiveGiftDir, url.substring(lbi + 1, url.length()));
        }

        return savePath;
    }

    public static File createMediaFile(int type)
    {
        File mediaFile = null;
        String mediaPath = createMediaPath(type);
        if (mediaPath != null)
        {
            mediaFile = new File(mediaPath);
            try
            {
                LogUtil.i("createMediaFile:" + mediaFile.getAbsolutePath());

                // createNewFile returns false when the file already exists, which is ignored, so a
                // same-second name returns the existing file; only an IOException yields null.
                mediaFile.createNewFile();
            }
            catch (IOException e)
            {
                mediaFile = null;

                LogUtil.e("createMediaFile failed:" + e.getMessage());
            }
        }

        return mediaFile;
    }

    public static void deleteFile(String path)
    {
        // Null or whitespace-only paths are ignored, and a path that does not exist is a no-op.
        if (path == null || path.trim().equals(""))
        {
            return;
        }

        LogUtil.i("deleteFile:" + path);

        File file = new File(path);
        if (file.exists())
        {
            file.delete();
        }
    }

    public static String getVideoFilePath()
    {
        // Gives "" rather than null before initDir has run.
        return mRecordVideoDir == null ? "" : mRecordVideoDir.getAbsolutePath();
    }
}
