/*
 * Stores, reads and deletes one saved playback position per video id through OrmHelper. Every
 * database failure is printed and swallowed, so none of these calls throws to its caller.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.entities.VideoRecordEntity;

import java.util.List;

import dbkit.sqlite.core.helper.OrmHelper;
import dbkit.orm.core.dao.SqlDao;

public class VideoRecordDao {

    public static void saveVideoRecord(Context context, String videoId, int pos) {
        VideoRecordEntity entity = new VideoRecordEntity(videoId, pos);
        try {
            SqlDao dao = new OrmHelper<VideoRecordEntity>(context);
            // Deleting the record matching this entity before saving makes the new position
            // replace the stored one instead of adding beside it.
            dao.delete(entity);
            dao.save(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVideoPos(Context context, String videoId) {
        try{
            OrmHelper<VideoRecordEntity> dao = new OrmHelper<>(context);
            // Matches the id against the url column and reads only pos from the first row.
            List<VideoRecordEntity> list = dao.query("select pos from video_record where url = ?", new String[]{videoId}, VideoRecordEntity.class);
            if (list != null && list.size() > 0) {
                return list.get(0).getPos();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned both when no row exists and when the query fails, so callers cannot tell the
        // two apart.
        return 0;
    }

    public static void deleteVideoRecord(Context context, String videoId) {
        // Position 0 is a filler value here; the entity only serves to identify the record to
        // delete.
        VideoRecordEntity entity = new VideoRecordEntity(videoId, 0);
        try {
            SqlDao dao = new OrmHelper<VideoRecordEntity>(context);
            dao.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
