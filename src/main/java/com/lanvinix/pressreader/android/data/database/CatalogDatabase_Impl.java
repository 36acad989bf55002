/*
 * Room database implementation over seven catalog tables. It opens the SQLite file through
 * RoomOpenHelper at schema version 14, creates or drops all seven tables together, registers them
 * with the invalidation tracker, empties them in clearAllTables, and creates each of the six DAOs
 * lazily on first request. The open callback stores the connection and starts invalidation
 * tracking each time the file is opened, and the DAOs and change observers work through that
 * connection.
 */
package com.lanvinix.pressreader.android.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.lanvinix.pressreader.android.data.database.dao.CategoryDao;
import com.lanvinix.pressreader.android.data.database.dao.CategoryDao_Impl;
import com.lanvinix.pressreader.android.data.database.dao.RecommendedDao;
import com.lanvinix.pressreader.android.data.database.dao.RecommendedDao_Impl;
import com.lanvinix.pressreader.android.data.database.dao.PublicationDao;
import com.lanvinix.pressreader.android.data.database.dao.PublicationDao_Impl;
import com.lanvinix.pressreader.android.data.database.dao.FavoriteDao;
import com.lanvinix.pressreader.android.data.database.dao.FavoriteDao_Impl;
import com.lanvinix.pressreader.android.data.database.dao.IssueDao;
import com.lanvinix.pressreader.android.data.database.dao.IssueDao_Impl;
import com.lanvinix.pressreader.android.data.database.dao.RecentlyReadDao;
import com.lanvinix.pressreader.android.data.database.dao.RecentlyReadDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of CatalogDatabase (version 14). The tables are the ones the DAO
 * implementations read and write; the schema is not validated, and a version change drops and
 * recreates every table (the builder sets fallbackToDestructiveMigration).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CatalogDatabase_Impl extends CatalogDatabase {
  // Each DAO field is volatile so that the double-checked creation in its provide method publishes
  // a fully built instance to other threads.
  private volatile CategoryDao _categoryDao;

  private volatile RecommendedDao _recommendedDao;

  private volatile PublicationDao _publicationDao;

  private volatile FavoriteDao _favoriteDao;

  private volatile IssueDao _issueDao;

  private volatile RecentlyReadDao _recentlyReadDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper compares 14 with the version stored in the file to decide between create,
    // migrate and open; the same identity hash string is passed as both the current and the legacy
    // hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes each statement a no-op for a table that is already there; together
        // these column lists define the on-disk layout for version 14.
        db.execSQL("CREATE TABLE IF NOT EXISTS `publication_category` (`id` INTEGER NOT NULL, `name` TEXT, `displayName` TEXT, `slug` TEXT, `iso` TEXT, `publicationsCount` INTEGER NOT NULL, `titlePublicationCid` TEXT, `isCountry` INTEGER NOT NULL, `displayNameLang` TEXT, `imageUrl` TEXT, `categoryType` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `publications_recommended` (`cid` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`cid`))");
        // The publications table is keyed by the integer id; cid is required but carries no UNIQUE
        // constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `publications` (`id` INTEGER NOT NULL, `cid` TEXT NOT NULL, `type` TEXT, `name` TEXT, `displayName` TEXT, `issn` TEXT, `alternateNames` TEXT, `slug` TEXT, `language` TEXT, `isSupplement` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `isSmart` INTEGER NOT NULL, `isVirtual` INTEGER NOT NULL, `categories` TEXT, `countries` TEXT, `rank` INTEGER, `displayNameLang` TEXT, `countrySlug` TEXT, `shortDescription` TEXT, `shortDescriptionLang` TEXT, `fullDescription` TEXT, `fullDescriptionLang` TEXT, `prn` TEXT, `maxBackIssues` INTEGER, `media` TEXT, `thumbnailUrl` TEXT, `mastheadcolorImage` TEXT, `mastheadwhiteImage` TEXT, `latestIssueid` INTEGER, `latestIssuecid` TEXT, `latestIssuekey` TEXT, `latestIssueissueDate` INTEGER, `latestIssueversion` INTEGER, `latestIssuepageHeight` INTEGER, `latestIssuepageWidth` INTEGER, `publisherid` INTEGER, `publishername` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `publications_favorite` (`cid` TEXT NOT NULL, PRIMARY KEY(`cid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `issues` (`key` TEXT NOT NULL, `isMyNewspaper` INTEGER NOT NULL, `maxBackIssues` INTEGER NOT NULL, `pagesCount` INTEGER NOT NULL, `thumbnailUrl` TEXT, `categorycategoryId` TEXT, `categoryname` TEXT, `categorytype` TEXT, `issueid` INTEGER NOT NULL, `issueversion` INTEGER NOT NULL, `issuecid` TEXT, `issuekey` TEXT, `issuedateDisplayName` TEXT, `issuedate` INTEGER, `issueprofileId` INTEGER NOT NULL, `newspaperculture` TEXT, `newspaperenableSmart` INTEGER NOT NULL, `newspaperimageBackgroundColor` TEXT, `newspaperisoLanguage` TEXT, `newspapername` TEXT, `newspapercolorImage` TEXT, `newspaperwhiteImage` TEXT, `subscriptionsInfobasicPrice` TEXT, `subscriptionsInfoisFreeContent` INTEGER NOT NULL, `subscriptionsInforequiredAuthenticatedUser` INTEGER NOT NULL, `subscriptionsInfosingleIssuePrice` TEXT, `slugscountry` TEXT, `slugsnewspaper` TEXT, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `recently_read` (`cid` TEXT NOT NULL, `date` INTEGER, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`cid`))");
        // The composite key allows each publication and category pair once; no foreign keys are
        // declared, so deleting a publication or a category leaves its pairs in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `publication_category_cross_ref` (`publicationId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`publicationId`, `categoryId`))");
        // The master table holds the identity hash that RoomOpenHelper checks on later opens;
        // INSERT OR REPLACE keeps a single current row there.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c9e1f04b5d6c7e8f9a0b1c2d3e4f5a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // These are the same seven tables that createAllTables makes; a table added to one list
        // but not the other would be left behind or missing after a rebuild.
        db.execSQL("DROP TABLE IF EXISTS `publication_category`");
        db.execSQL("DROP TABLE IF EXISTS `publications_recommended`");
        db.execSQL("DROP TABLE IF EXISTS `publications`");
        db.execSQL("DROP TABLE IF EXISTS `publications_favorite`");
        db.execSQL("DROP TABLE IF EXISTS `issues`");
        db.execSQL("DROP TABLE IF EXISTS `recently_read`");
        db.execSQL("DROP TABLE IF EXISTS `publication_category_cross_ref`");
      }

      // No seed rows are written after the tables are created.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The base class's mDatabase is set on every open, before invalidation tracking is
        // initialised on this same connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      // Nothing extra runs before or after a migration.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c9e1f04b5d6c7e8f9a0b1c2d3e4f5a", "a3c9e1f04b5d6c7e8f9a0b1c2d3e4f5a");
    // The open helper uses the configured file name and the callback above; with a null name
    // Android's SQLite helper opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the seven listed tables are
    // watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to a table missing from this list would not notify observers, so a new table has to
    // be added here as well.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "publication_category", "publications_recommended", "publications", "publications_favorite", "issues", "recently_read", "publication_category_cross_ref");
  }

  @Override
  public void clearAllTables() {
    // On the main thread this throws before any row is deleted.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so if a statement throws, endTransaction rolls
      // the whole set back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `publication_category`");
      _db.execSQL("DELETE FROM `publications_recommended`");
      _db.execSQL("DELETE FROM `publications`");
      _db.execSQL("DELETE FROM `publications_favorite`");
      _db.execSQL("DELETE FROM `issues`");
      _db.execSQL("DELETE FROM `recently_read`");
      _db.execSQL("DELETE FROM `publication_category_cross_ref`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits or rolls back; a full WAL checkpoint then copies logged pages into
      // the main file, and VACUUM runs only outside any enclosing transaction because SQLite
      // rejects VACUUM inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface maps to the converter classes its implementation reports as required; the
    // map holds six entries, one per DAO.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CategoryDao.class, CategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecommendedDao.class, RecommendedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PublicationDao.class, PublicationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IssueDao.class, IssueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentlyReadDao.class, RecentlyReadDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto migrations or specs are declared, so a version change relies on whatever the
    // database builder configures.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public CategoryDao provideCategoryDao() {
    // The unlocked read covers the common case; the synchronized block checks again so that two
    // threads racing on the first call still create only one CategoryDao_Impl.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  @NonNull
  public RecommendedDao provideRecommendedDao() {
    // Follows the same double-checked pattern; it locks on this database object, the same monitor
    // that every other provide method uses, so only first-time creation contends.
    if (_recommendedDao != null) {
      return _recommendedDao;
    } else {
      synchronized(this) {
        if(_recommendedDao == null) {
          _recommendedDao = new RecommendedDao_Impl(this);
        }
        return _recommendedDao;
      }
    }
  }

  @Override
  @NonNull
  public PublicationDao providePublicationDao() {
    // One PublicationDao_Impl is created for the life of this database and then returned to every
    // caller.
    if (_publicationDao != null) {
      return _publicationDao;
    } else {
      synchronized(this) {
        if(_publicationDao == null) {
          _publicationDao = new PublicationDao_Impl(this);
        }
        return _publicationDao;
      }
    }
  }

  @Override
  @NonNull
  public FavoriteDao provideFavoriteDao() {
    // The null check inside the lock stops a second FavoriteDao_Impl from being built when two
    // threads both see null at first.
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  @NonNull
  public IssueDao provideIssueDao() {
    // The IssueDao_Impl is created once, on first request, and that instance is returned on every
    // later call.
    if (_issueDao != null) {
      return _issueDao;
    } else {
      synchronized(this) {
        if(_issueDao == null) {
          _issueDao = new IssueDao_Impl(this);
        }
        return _issueDao;
      }
    }
  }

  @Override
  @NonNull
  public RecentlyReadDao provideRecentlyReadDao() {
    // The RecentlyReadDao_Impl is created on first use, with the same locking as the other five
    // DAOs.
    if (_recentlyReadDao != null) {
      return _recentlyReadDao;
    } else {
      synchronized(this) {
        if(_recentlyReadDao == null) {
          _recentlyReadDao = new RecentlyReadDao_Impl(this);
        }
        return _recentlyReadDao;
      }
    }
  }
}
