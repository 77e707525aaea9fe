/*
 * Room database implementation for six tables: list_menu, points, virtual_points, virtual_addr,
 * wiki_category_name and wiki_category, two of which are FTS3 virtual tables. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops and validates these tables at schema version
 * 1. The helper built from the configuration's factory calls that delegate when the database file
 * is opened. The table names are repeated in createAllTables, dropAllTables, onValidateSchema,
 * clearAllTables and createInvalidationTracker, so all five must stay in step. The six getters
 * each build one MenuDao on first use, using double-checked locking on this object.
 */
package com.soltato.all.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.MenuDao;


import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Suppresses the warnings from the raw HashSet foreign-key and index sets built in
 * onValidateSchema.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {

  /**
   * Volatile lets the getters read these fields outside the lock without seeing a half-built
   * MenuDao; each field stays null until its getter first runs and is not reassigned afterwards.
   */
  public volatile MenuDao listMenuDao;
  public volatile MenuDao poiDao;
  public volatile MenuDao poiVirtualDao;


  /**
   * Each of the six fields backs exactly one getter, so the getters hand out six distinct MenuDao
   * instances, all built with this database.
   */
  public volatile MenuDao addressDao;
  public volatile MenuDao attrCatDao;
  public volatile MenuDao attrCatListDao;

  // Builds the open helper that creates the tables and checks the existing schema against them.
  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares the version 1 given to the delegate, and the identity hash passed twice at the
    // end, against the values stored in the file; that hash must equal the one written in
    // createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS turns each statement into a no-op for a table already present, so running
        // this again does not fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `list_menu` (`id` INTEGER NOT NULL, `mid` TEXT, `mru` TEXT, `men` TEXT, `mde` TEXT, `mfr` TEXT, `mit` TEXT, `mpt` TEXT, `mes` TEXT, `mja` TEXT, `mko` TEXT, `mzh` TEXT, `primmid` INTEGER, `tid` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `points` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `icon` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `uid` INTEGER, `lang` TEXT, `rp` INTEGER, `cat_id` INTEGER, `desc` TEXT, `descu` TEXT, `fav` INTEGER, `owner` TEXT, `pic_a` TEXT, PRIMARY KEY(`id`))");
        // SQLite keeps an FTS3 table's rows in a companion content table, which
        // createInvalidationTracker maps to by name.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_points` USING FTS3(`title` TEXT, `lat` REAL, `lng` REAL, `uid` INTEGER NOT NULL)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_addr` USING FTS3(`addr` TEXT, `search` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wiki_category_name` (`id` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wiki_category` (`id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The master table holds the identity hash that Room checks on later opens to detect a
        // schema differing from this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the fixed-id row instead of adding a second one, so the
        // table keeps a single hash row even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f84fe304236d81655b8a7e87712729fa')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this for a destructive migration and then calls createAllTables;
        // room_master_table is not dropped here, and its row is rewritten by the INSERT OR REPLACE
        // afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `list_menu`");
        _db.execSQL("DROP TABLE IF EXISTS `points`");
        _db.execSQL("DROP TABLE IF EXISTS `virtual_points`");
        _db.execSQL("DROP TABLE IF EXISTS `virtual_addr`");
        _db.execSQL("DROP TABLE IF EXISTS `wiki_category_name`");
        _db.execSQL("DROP TABLE IF EXISTS `wiki_category`");
      }

      @Override
      protected final void onCreate(SupportSQLiteDatabase _db) {
        // The tables already exist when this runs, because RoomOpenHelper calls createAllTables
        // first; this only forwards the event to callbacks registered on the builder, and a null
        // list means there are none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before user callbacks run, so
        // a callback that queries or observes tables finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table check builds the expected TableInfo and compares it with what TableInfo.read
        // finds in the file; the first mismatch returns an invalid result naming the table, its
        // entity class and both descriptions, and Room then fails the open.
        final HashMap<String, TableInfo.Column> _columnsListMenu = new HashMap<String, TableInfo.Column>(14);
        // The arguments are name, type affinity, not-null flag and primary key position; id is
        // position 1 and every other column is 0, matching the single-column PRIMARY KEY(id).
        _columnsListMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsListMenu.put("mid", new TableInfo.Column("mid", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mru", new TableInfo.Column("mru", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("men", new TableInfo.Column("men", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mde", new TableInfo.Column("mde", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mfr", new TableInfo.Column("mfr", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mit", new TableInfo.Column("mit", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mpt", new TableInfo.Column("mpt", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mes", new TableInfo.Column("mes", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mja", new TableInfo.Column("mja", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mko", new TableInfo.Column("mko", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mzh", new TableInfo.Column("mzh", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("primmid", new TableInfo.Column("primmid", "INTEGER", false, 0, null, 1));
        _columnsListMenu.put("tid", new TableInfo.Column("tid", "INTEGER", false, 0, null, 1));
        // No foreign keys or indices are expected for list_menu, so both sets are empty.
        final HashSet _foreignKeysListMenu = new HashSet(0);
        final HashSet _indicesListMenu = new HashSet(0);
        final TableInfo _infoListMenu = new TableInfo("list_menu", _columnsListMenu, _foreignKeysListMenu, _indicesListMenu);
        final TableInfo _existingListMenu = TableInfo.read(_db, "list_menu");
        if (! _infoListMenu.equals(_existingListMenu)) {
          return validationResult("list_menu(com.soltato.all.db.ListMenu).\n"
                  + " Expected:\n" + _infoListMenu + "\n"
                  + " Found:\n" + _existingListMenu, false);
        }
        final HashMap<String, TableInfo.Column> _columnsPoints = new HashMap<String, TableInfo.Column>(14);
        _columnsPoints.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // title, lat and lng pass true for not-null, mirroring the NOT NULL constraints of points
        // in createAllTables; changing a constraint needs both places edited.
        _columnsPoints.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsPoints.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsPoints.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        _columnsPoints.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        _columnsPoints.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, 1));
        _columnsPoints.put("rp", new TableInfo.Column("rp", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("cat_id", new TableInfo.Column("cat_id", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsPoints.put("descu", new TableInfo.Column("descu", "TEXT", false, 0, null, 1));
        _columnsPoints.put("fav", new TableInfo.Column("fav", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, 1));
        _columnsPoints.put("pic_a", new TableInfo.Column("pic_a", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysPoints = new HashSet(0);
        final HashSet _indicesPoints = new HashSet(0);
        final TableInfo _infoPoints = new TableInfo("points", _columnsPoints, _foreignKeysPoints, _indicesPoints);
        final TableInfo _existingPoints = TableInfo.read(_db, "points");
        if (! _infoPoints.equals(_existingPoints)) {
          return validationResult("points(com.soltato.all.db.Poi).\n"
                  + " Expected:\n" + _infoPoints + "\n"
                  + " Found:\n" + _existingPoints, false);
        }
        // FTS tables are compared by column names and by options parsed from the create statement,
        // so only names are listed and declared types take no part.
        final HashSet<String> _columnsVirtualPoints = new HashSet<String>(4);
        _columnsVirtualPoints.add("title");
        _columnsVirtualPoints.add("lat");
        _columnsVirtualPoints.add("lng");
        _columnsVirtualPoints.add("uid");
        // This statement must stay identical to the one in createAllTables, since the options used
        // in the comparison are parsed from it.
        final FtsTableInfo _infoVirtualPoints = new FtsTableInfo("virtual_points", _columnsVirtualPoints, "CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_points` USING FTS3(`title` TEXT, `lat` REAL, `lng` REAL, `uid` INTEGER NOT NULL)");
        final FtsTableInfo _existingVirtualPoints = FtsTableInfo.read(_db, "virtual_points");
        if (! _infoVirtualPoints.equals(_existingVirtualPoints)) {
          return validationResult("virtual_points(com.soltato.all.db.PoiVirtual).\n"
                  + " Expected:\n" + _infoVirtualPoints + "\n"
                  + " Found:\n" + _existingVirtualPoints, false);
        }
        // Same check as virtual_points; the NOT NULL on lat and lng lives only in the statement
        // text below, not in the column set.
        final HashSet<String> _columnsVirtualAddr = new HashSet<String>(4);
        _columnsVirtualAddr.add("addr");
        _columnsVirtualAddr.add("search");
        _columnsVirtualAddr.add("lat");
        _columnsVirtualAddr.add("lng");
        final FtsTableInfo _infoVirtualAddr = new FtsTableInfo("virtual_addr", _columnsVirtualAddr, "CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_addr` USING FTS3(`addr` TEXT, `search` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        final FtsTableInfo _existingVirtualAddr = FtsTableInfo.read(_db, "virtual_addr");
        if (! _infoVirtualAddr.equals(_existingVirtualAddr)) {
          return validationResult("virtual_addr(com.soltato.all.db.Address).\n"
                  + " Expected:\n" + _infoVirtualAddr + "\n"
                  + " Found:\n" + _existingVirtualAddr, false);
        }
        // wiki_category_name has three not-null columns (id, lang and catid) and a nullable title;
        // the capacity 4 equals its column count.
        final HashMap<String, TableInfo.Column> _columnsWikiCategoryName = new HashMap<String, TableInfo.Column>(4);
        _columnsWikiCategoryName.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWikiCategoryName.put("lang", new TableInfo.Column("lang", "TEXT", true, 0, null, 1));
        _columnsWikiCategoryName.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
        _columnsWikiCategoryName.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysWikiCategoryName = new HashSet(0);
        final HashSet _indicesWikiCategoryName = new HashSet(0);
        final TableInfo _infoWikiCategoryName = new TableInfo("wiki_category_name", _columnsWikiCategoryName, _foreignKeysWikiCategoryName, _indicesWikiCategoryName);
        final TableInfo _existingWikiCategoryName = TableInfo.read(_db, "wiki_category_name");
        if (! _infoWikiCategoryName.equals(_existingWikiCategoryName)) {
          return validationResult("wiki_category_name(com.soltato.all.db.AttrCat).\n"
                  + " Expected:\n" + _infoWikiCategoryName + "\n"
                  + " Found:\n" + _existingWikiCategoryName, false);
        }
        // Every one of wiki_category's four columns is not-null, matching its create statement.
        final HashMap<String, TableInfo.Column> _columnsWikiCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsWikiCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWikiCategory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
        _columnsWikiCategory.put("lang", new TableInfo.Column("lang", "TEXT", true, 0, null, 1));
        _columnsWikiCategory.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysWikiCategory = new HashSet(0);
        final HashSet _indicesWikiCategory = new HashSet(0);
        final TableInfo _infoWikiCategory = new TableInfo("wiki_category", _columnsWikiCategory, _foreignKeysWikiCategory, _indicesWikiCategory);
        final TableInfo _existingWikiCategory = TableInfo.read(_db, "wiki_category");
        if (! _infoWikiCategory.equals(_existingWikiCategory)) {
          return validationResult("wiki_category(com.soltato.all.db.AttrCatList).\n"
                  + " Expected:\n" + _infoWikiCategory + "\n"
                  + " Found:\n" + _existingWikiCategory, false);
        }
        // Reached only when all six tables matched, so the message is null.
        return validationResult(null, true);
      }
    }, "f84fe304236d81655b8a7e87712729fa", "f84fe304236d81655b8a7e87712729fa");
    // The context check comes after the delegate is built, so a null context throws
    // IllegalArgumentException here before any helper is created.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The factory builds the SQLite helper; the name selects the database file, and the callback
    // routes create, upgrade and open events to the delegate above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
    return _helper;
  }

  /** Builds the schema check result (message, valid) as Room's ValidationResult. */
  private static RoomOpenHelper.ValidationResult validationResult(String expectedFoundMsg, boolean isValid) {
    // Room's constructor takes the flag first and the message second, so the parameters are
    // swapped here; on success the message is null.
    return new RoomOpenHelper.ValidationResult(isValid, expectedFoundMsg);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six DELETEs run in one transaction, so a failure partway through rolls back and no
      // table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `list_menu`");
      _db.execSQL("DELETE FROM `points`");
      _db.execSQL("DELETE FROM `virtual_points`");
      _db.execSQL("DELETE FROM `virtual_addr`");
      _db.execSQL("DELETE FROM `wiki_category_name`");
      _db.execSQL("DELETE FROM `wiki_category`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction closes even when a DELETE throws; it
      // commits only if setTransactionSuccessful was reached.
      super.endTransaction();
      // A full WAL checkpoint moves committed pages into the main file before VACUUM rebuilds it;
      // the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so VACUUM is skipped when this call was nested
      // in an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Change tracking; the FTS tables are watched through their content tables.
  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    // Keys are the FTS table names and values are their content tables; change triggers go on the
    // values, because SQLite does not allow triggers on virtual tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(2);
    _shadowTablesMap.put("virtual_points", "virtual_points_content");
    _shadowTablesMap.put("virtual_addr", "virtual_addr_content");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can subscribe only to table names listed here, so a new table must also be added
    // to this list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "list_menu", "points", "virtual_points", "virtual_addr", "wiki_category_name", "wiki_category");
  }



  @Override
  public final MenuDao getPoiDao() {
    // The first check reads the volatile field without locking; once the field is set, later calls
    // return at once.
    if (poiDao != null) {
      return poiDao;
    } else {
      synchronized(this) {
        // The second check under the lock stops two threads that both saw null from each building
        // a MenuDao.
        if(poiDao == null) {
          poiDao = new MenuDao(this);
        }
        return poiDao;
      }
    }
  }

  @Override
  public final MenuDao getAddressDao() {
    if (addressDao != null) {
      return addressDao;
    } else {
      synchronized(this) {
        // Same double-checked pattern as getPoiDao; this instance is separate from poiDao even
        // though both are MenuDao.
        if(addressDao == null) {
          addressDao = new MenuDao(this);
        }
        return addressDao;
      }
    }
  }

  @Override
  public final MenuDao getPoiVirtualDao() {
    if (poiVirtualDao != null) {
      return poiVirtualDao;
    } else {
      synchronized(this) {
        // Built only once per database object; later calls skip the lock through the first check.
        if(poiVirtualDao == null) {
          poiVirtualDao = new MenuDao(this);
        }
        return poiVirtualDao;
      }
    }
  }

  @Override
  public final MenuDao getAttrCatListDao() {
    if (attrCatListDao != null) {
      return attrCatListDao;
    } else {
      synchronized(this) {
        // The lock is on the database itself, so this getter and the other five serialise their
        // first creation against each other.
        if(attrCatListDao == null) {
          attrCatListDao = new MenuDao(this);
        }
        return attrCatListDao;
      }
    }
  }

  @Override
  public final MenuDao getAttrCatDao() {
    if (attrCatDao != null) {
      return attrCatDao;
    } else {
      synchronized(this) {
        // Same double-checked creation; the result is held in attrCatDao, separate from
        // attrCatListDao.
        if(attrCatDao == null) {
          attrCatDao = new MenuDao(this);
        }
        return attrCatDao;
      }
    }
  }

  @Override
  public final MenuDao getListMenuDao() {
    if (listMenuDao != null) {
      return listMenuDao;
    } else {
      synchronized(this) {
        // The last of the six lazy getters; it follows the same pattern, with its own field
        // listMenuDao.
        if(listMenuDao == null) {
          listMenuDao = new MenuDao(this);
        }
        return listMenuDao;
      }
    }
  }
}
