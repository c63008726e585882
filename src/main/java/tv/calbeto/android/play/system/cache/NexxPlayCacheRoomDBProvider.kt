/*
 * Lazily builds one Room database for the play cache and hands the same instance to every later
 * caller. Three migrations are registered so a stored database can step from version 1 up to 4.
 * Version 2 adds a caption table. Versions 3 and 4 drop and recreate the text-track table, so
 * cached rows from older versions are thrown away rather than converted.
 */
package tv.calbeto.android.play.system.cache

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import tv.calbeto.android.play.room.AppDatabase

class NexxPlayCacheRoomDBProvider {

    companion object {

        /**
         * Read and written only inside the synchronized block in get.
         */
        private var instance: AppDatabase? = null

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `caption_track_table_name` (`keyWord` TEXT NOT NULL, `language` TEXT, `ID` INTEGER NOT NULL, `isAudioDescription` INTEGER NOT NULL, `data` TEXT, `hash` TEXT, `title` TEXT, `type` TEXT, `assetRoot` TEXT, `format` TEXT, PRIMARY KEY(`keyWord`))")
            }
        }

        /**
         * Drops the caption table and creates texttrack_table_name, which has a role column in
         * place of type and isAudioDescription.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `caption_track_table_name`")
                database.execSQL("CREATE TABLE `texttrack_table_name` (`keyWord` TEXT NOT NULL, `language` TEXT, `ID` INTEGER NOT NULL, `data` TEXT, `hash` TEXT, `title` TEXT, `role` TEXT, `assetRoot` TEXT, `format` TEXT, PRIMARY KEY(`keyWord`))")
            }
        }

        /**
         * Recreates texttrack_table_name with identical columns, which empties it of any rows
         * written under version 3.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `texttrack_table_name`")
                database.execSQL("CREATE TABLE `texttrack_table_name` (`keyWord` TEXT NOT NULL, `language` TEXT, `ID` INTEGER NOT NULL, `data` TEXT, `hash` TEXT, `title` TEXT, `role` TEXT, `assetRoot` TEXT, `format` TEXT, PRIMARY KEY(`keyWord`))")
            }
        }

        fun get(context: Context): AppDatabase {
            // Locking on the class object means two threads calling get at once cannot both build
            // a database.
            synchronized(NexxPlayCacheRoomDBProvider::class.java) {
                val i = instance
                if (i != null) {
                    return i
                }
                val database =
                    Room.databaseBuilder(context, AppDatabase::class.java, "nexx_play_cache_db")
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                        .build()
                instance = database
                return database
            }
        }
    }
}
