/*
 * Abstract Room database with six accessors, each returning a MenuDao; the generated subclass
 * builds the tables and creates each instance on first use.
 */
package com.soltato.all.db;

import androidx.room.RoomDatabase;
import dao.MenuDao;

public abstract class AppDatabase extends RoomDatabase {
    
    public abstract MenuDao getPoiDao();


    public abstract MenuDao getAddressDao();

    public abstract MenuDao getPoiVirtualDao();

    public abstract MenuDao getAttrCatListDao();

    public abstract MenuDao getAttrCatDao();

    public abstract MenuDao getListMenuDao();




}
