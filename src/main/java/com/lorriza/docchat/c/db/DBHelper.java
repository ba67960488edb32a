/*
 * Builds and migrates the app's SQLite database through ORMLite, and hands out cached DAOs for its
 * entity tables. A fresh install goes through onCreate, which builds every table straight from the
 * entity classes, so the migration steps never run there. An existing database whose stored
 * version is below DATABASE_VERSION goes through onUpgrade instead. There, each block tests
 * oldVersion against its own target, so an old database replays every later step in ascending
 * order. The getters create each DAO on first use and keep it in a field for later calls.
 */
package com.lorriza.docchat.c.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorriza.docchat.c.bean.CallBean;
import com.lorriza.docchat.c.bean.CateGoriesType;
import com.lorriza.docchat.c.bean.Classification;
import com.lorriza.docchat.c.bean.MomentType;
import com.lorriza.docchat.c.bean.NickNameBean;
import com.lorriza.docchat.c.bean.ShopTypeByVersion;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.utils.LogUtil;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "docChatC.db";
    /**
     * Raising this number is what makes onUpgrade run. A new step needs an `oldVersion < N` block
     * with N equal to the new value, and any new table must also be added to onCreate.
     */
    public static final int DATABASE_VERSION = 24;
    private Dao<User, Integer> mUserDao;
    private Dao<ShopTypeByVersion, Integer> mShopTypeByVersionDao;
    private Dao<CallBean, Integer> mCallBean;
    private Dao<MomentType, Integer> momentTypes;
    private Dao<CateGoriesType,Integer> categories;
    private Dao<NickNameBean,Integer> nickNameBean;
    private Dao<Classification, Integer> classifications;


    public DBHelper(Context context) {
        // The null cursor factory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // This call is plain createTable, unlike the IfNotExists calls below. It would throw
            // if a User table already existed, which does not happen because onCreate only runs
            // against an empty database.
            TableUtils.createTable(connectionSource,User.class);
            TableUtils.createTableIfNotExists(connectionSource,CallBean.class);
            TableUtils.createTableIfNotExists(connectionSource,ShopTypeByVersion.class);
            TableUtils.createTableIfNotExists(connectionSource,MomentType.class);
            TableUtils.createTableIfNotExists(connectionSource,CateGoriesType.class);
            TableUtils.createTableIfNotExists(connectionSource,NickNameBean.class);
            TableUtils.createTableIfNotExists(connectionSource,Classification.class);

        } catch (SQLException e) {
            LogUtil.e(DBHelper.class.getName(), "Unable to create datbases");
            // Rethrowing as unchecked aborts database creation, so the app never continues with a
            // half-built schema.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // 版本5
            if (oldVersion < 5) {
                // Each ALTER adds exactly one column because SQLite's ALTER TABLE ADD accepts only
                // one column per statement.
                String newColumnStr = "alter table User add sys_info_doc_chat_num_regex BLOB";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add sy_info_cdn BLOB";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add sys_info_400 BLOB";
                db.execSQL(newColumnStr);
            }
            // 版本6
            if (oldVersion < 6) {
                String newColumnStr = "alter table User add accid VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add token VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add callToken VARCHAR";
                db.execSQL(newColumnStr);
            }
            // 版本7
            if (oldVersion < 7) {
                String newColumnStr = "alter table User add doctorRef BLOB";
                db.execSQL(newColumnStr);
            }
            // 版本8
            if (oldVersion < 8) {
                String newColumnStr = "alter table User add realName VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add sid VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add hasPayPwd SMALLINT";
                db.execSQL(newColumnStr);
            }
            // 版本9
            if (oldVersion < 9) {
                String newColumnStr = "alter table User add sex VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add pushId VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add pushType VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add isAccidBlocked SMALLINT";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add profile VARCHAR";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add priceLevelList BLOB";
                db.execSQL(newColumnStr);
            }
            // 版本10
            if (oldVersion < 10) {
                String newColumnStr = "alter table User add hasNewMessage SMALLINT";
                db.execSQL(newColumnStr);
            }
            // 版本11
            if (oldVersion < 11) {
                String newColumnStr = "alter table User add hasPwd SMALLINT";
                db.execSQL(newColumnStr);
            }
            // 版本12
            if (oldVersion < 12) {
                String newColumnStr = "alter table User add canSearched SMALLINT";
                db.execSQL(newColumnStr);
                newColumnStr = "alter table User add msgReadStatus BLOB";
                db.execSQL(newColumnStr);
            }
            // 版本13
            if (oldVersion < 13) {
                String newColumnStr = "alter table User add isOccupationSet SMALLINT";
                db.execSQL(newColumnStr);
                // When upgrading from below 13, this table is created here and then immediately
                // dropped and recreated by the next block. Only databases already at version 13
                // keep their rows until that point.
                TableUtils.createTableIfNotExists(connectionSource,CallBean.class);
            }

            // 删除表
            if (oldVersion < 14) {
                // The true flag tells ORMLite to ignore errors from the drop, so a missing table
                // does not abort the upgrade. Any stored call rows are lost.
                TableUtils.dropTable(connectionSource,CallBean.class,true);
                TableUtils.createTableIfNotExists(connectionSource,CallBean.class);
                // The stored newest-recent time is reset together with the emptied CallBean table,
                // so the preference and the table both start from zero.
                SharedPreferencesManager.getInstance().setNewestRecentTime(0L);
            }

        // These blocks are still inside the same try. A SQLException from any step skips all later
        // steps and is rethrown, so the upgrade is rolled back and the database version is not
        // raised.
        if (oldVersion < 15) {
            String newColumnStr = "alter table User add offlineBeginTime VARCHAR";
            db.execSQL(newColumnStr);
            newColumnStr = "alter table User add offlineEndTime VARCHAR";
            db.execSQL(newColumnStr);
            newColumnStr = "alter table User add isAutoOffline SMALLINT";
            db.execSQL(newColumnStr);
        }

        if (oldVersion < 16) {
            String newColumnStr = "alter table User add shopVenderApplyStatus INTEGER";
            db.execSQL(newColumnStr);
            newColumnStr = "alter table User add shopRefuseReason VARCHAR";
            db.execSQL(newColumnStr);
            newColumnStr = "alter table User add selectRegion VARCHAR";
            db.execSQL(newColumnStr);
        }
        if (oldVersion < 17) {
            // The IfNotExists form tolerates a table that already exists. That matters because
            // onCreate also creates these tables, so the step does no harm if it runs against such
            // a database.
            TableUtils.createTableIfNotExists(connectionSource,ShopTypeByVersion.class);
        }
        if (oldVersion < 18) {
            String newColumnStr = "alter table User add contactUs VARCHAR";
            db.execSQL(newColumnStr);
        }
        if (oldVersion < 19) {
            // Worked example for an upgrade from version 18: only the blocks for 19 through 24
            // run. Here that adds four User columns and then creates MomentType, CateGoriesType,
            // NickNameBean and Classification in that order.
            String newColumnStr = "alter table User add im BLOB";
            db.execSQL(newColumnStr);
            newColumnStr = "alter table User add isShopAuthorized SMALLINT";
            db.execSQL(newColumnStr);
            newColumnStr = "alter table User add shopAvatar VARCHAR";
            db.execSQL(newColumnStr);
            newColumnStr = "alter table User add shopName VARCHAR";
            db.execSQL(newColumnStr);
        }
        //新增MomentType表
        if (oldVersion < 20){
            TableUtils.createTableIfNotExists(connectionSource,MomentType.class);
        }
        //add celebrity
        if (oldVersion < 21) {
            String newColumnStr = "alter table User add celebrity BLOB";
            db.execSQL(newColumnStr);
        }
        //新增CateGoriesType表
        if (oldVersion < 22){
            TableUtils.createTableIfNotExists(connectionSource,CateGoriesType.class);
        }
        //新增nickNamebean表
        if (oldVersion < 23){
            TableUtils.createTableIfNotExists(connectionSource,NickNameBean.class);
        }
        //新增Classification表
        if (oldVersion < 24){
            // This is the last step and matches DATABASE_VERSION 24. Any later version must add
            // its own block after this one so the steps keep their ascending order.
            TableUtils.createTableIfNotExists(connectionSource,Classification.class);
        }

        } catch (SQLException e) {
            // This catch receives only java.sql.SQLException from the TableUtils calls. Failures
            // inside db.execSQL raise Android's unchecked android.database.SQLException, which
            // bypasses this catch and propagates directly.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Lazily creates the User DAO on first call and reuses the stored instance afterwards. There
     * is no locking, so concurrent first calls may each call getDao before the field is set.
     */
    public Dao<User, Integer> getUserDao() throws SQLException {
        if (mUserDao == null) {
            mUserDao = getDao(User.class);
        }

        return mUserDao;
    }

    public Dao<ShopTypeByVersion, Integer> getShopTypeByVersionDao() throws SQLException {
        if (mShopTypeByVersionDao == null) {
            mShopTypeByVersionDao = getDao(ShopTypeByVersion.class);
        }

        return mShopTypeByVersionDao;
    }

    /**
     * Same lazy pattern for the CallBean table. Callers that keep the returned DAO across an
     * upgrade from below version 14 still use the same table name, because that step recreated the
     * table under the same entity.
     */
    public Dao<CallBean, Integer> getCallBean() throws SQLException {
        if (mCallBean == null) {
            mCallBean = getDao(CallBean.class);
        }

        return mCallBean;
    }

    /**
     * Same lazy caching pattern. The MomentType table exists from onCreate or from the version 20
     * step.
     */
    public Dao<MomentType,Integer> getMomentType() throws SQLException{
        if (momentTypes == null){
            momentTypes = getDao(MomentType.class);
        }
        return momentTypes;
    }
    /**
     * Lazy DAO for CateGoriesType, a table that exists from onCreate or from the version 22 step.
     */
    public Dao<CateGoriesType,Integer>getCategories() throws SQLException{
        if (categories ==null){
            categories =getDao(CateGoriesType.class);
        }
        return categories;
    }

    /**
     * Lazy DAO for NickNameBean, a table that exists from onCreate or from the version 23 step.
     */
    public Dao<NickNameBean,Integer> getNickNameBean() throws SQLException{
        if (nickNameBean == null){
            nickNameBean =getDao(NickNameBean.class);
        }
        return nickNameBean;
    }
    /**
     * Lazy DAO for Classification, a table that exists from onCreate or from the version 24 step.
     */
    public Dao<Classification,Integer> getClassification() throws SQLException{
        if (classifications == null){
            classifications =getDao(Classification.class);
        }
        return classifications;
    }
}
