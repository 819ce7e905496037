/*
 * Hands out one Room database per process, built lazily from the application context so it holds
 * no activity, and one ArticleDao per database.
 */
package com.tinnhanh247.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.articles.ArticleDao;
import app.articles.ArticleDaoImpl;

import com.tinnhanh247.models.New;

/** The saved articles. The screens use it on the main thread. */
@Database(entities = New.class, version = 1, exportSchema = false)
public abstract class NewsDatabase extends RoomDatabase {

    private static NewsDatabase instance;
    private ArticleDao articleDao;

    public static synchronized NewsDatabase getInstance(Context context) {
        if (instance == null) {
            // allowMainThreadQueries is what lets main-thread callers query without Room rejecting
            // the call.
            instance = Room.databaseBuilder(context.getApplicationContext(), NewsDatabase.class, "news.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public synchronized ArticleDao articleDao() {
        // Created once under the instance lock and reused for every later call.
        if (articleDao == null) {
            articleDao = new ArticleDaoImpl(this);
        }
        return articleDao;
    }
}
