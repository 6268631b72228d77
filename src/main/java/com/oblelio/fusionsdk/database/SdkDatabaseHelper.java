/*
 * Opens or creates the SQLite file jygame_sdk.db at version 1 and, when the file is first created,
 * builds the single table jyid_game with an auto-increment id per row.
 */
package com.oblelio.fusionsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SdkDatabaseHelper extends SQLiteOpenHelper {
    public SdkDatabaseHelper(Context context) {
        super(context, "jygame_sdk.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {

        // 创建"用户游戏基本信息表"的SQL语句
        String CREATE_JYID_GAME = "CREATE TABLE IF NOT EXISTS jyid_game(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "account text," +
                "game_id INTEGER," +
                "last_login_time text," +
                "game_pwd text);";

        sqLiteDatabase.execSQL(CREATE_JYID_GAME);
    }

    /**
     * The upgrade step is empty, so raising the version number runs no schema change on an
     * existing file.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
