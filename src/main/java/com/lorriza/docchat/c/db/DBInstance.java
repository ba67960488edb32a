/*
 * Stores and reads the app's local ORMLite tables: users, a single shop-type row, call records,
 * nicknames, categories and classifications. getInstance() hands each thread its own DBInstance,
 * and the constructor takes a reference to the shared DBHelper and fetches every DAO from it. Each
 * operation runs one query or update and then calls closeDb(), which releases that helper
 * reference and drops the thread's instance. A caller therefore goes through getInstance() once
 * per operation. Failures are logged or printed rather than thrown, and show up as false, null or
 * an empty list.
 */
package com.lorriza.docchat.c.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lorriza.docchat.c.bean.CallBean;
import com.lorriza.docchat.c.bean.CateGoriesType;
import com.lorriza.docchat.c.bean.Classification;
import com.lorriza.docchat.c.bean.NickNameBean;
import com.lorriza.docchat.c.bean.ShopTypeByVersion;
import com.lorriza.docchat.c.bean.msgReadStatus;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBInstance {
    private static final String TAG = "DBInstance";

    /**
     * DAOs are fetched once, in the constructor, and keep pointing at the helper's DAOs after
     * closeDb() nulls mDBHelper.
     */
    private Dao<User, Integer> mUser;

    private Dao<ShopTypeByVersion, Integer> mShopTypeByVersion;

    private Dao<CallBean, Integer> mCallBean;
    private Dao<CateGoriesType, Integer> mCateGoriesTypes;
    private Dao<NickNameBean, Integer> mNickNameBeans;

    private Dao<Classification, Integer> mClassifications;

    /**
     * Non-null from construction until closeDb(); the null check there stops one instance from
     * releasing the shared helper twice.
     */
    private DBHelper mDBHelper;

    /**
     * One instance per thread, each holding its own reference to the shared helper.
     */
    private static final ThreadLocal<DBInstance> INSTANCE = new ThreadLocal<>();

    private DBInstance() {
        try {
            // Each getHelper call adds one use of the shared helper, and closeDb() gives it back
            // with releaseHelper().
            mDBHelper = OpenHelperManager.getHelper(MyApplication.mApplication, DBHelper.class);
            mUser = mDBHelper.getUserDao();
            mShopTypeByVersion = mDBHelper.getShopTypeByVersionDao();

            mCallBean = mDBHelper.getCallBean();
            mCateGoriesTypes=mDBHelper.getCategories();
            mNickNameBeans = mDBHelper.getNickNameBean();
            mClassifications = mDBHelper.getClassification();
        } catch (SQLException e) {
            // If any DAO fetch throws, the DAO fields after it stay null and the error is only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Returns the calling thread's instance, creating it under the class lock when none exists.
     * Every data method ends in closeDb(), which releases only that thread's helper reference and
     * clears its instance, so one thread's close can't shut the helper under another's query;
     * callers call getInstance() again for each operation rather than keep the result.
     */
    public static DBInstance getInstance() {
        // The class lock makes the check-and-create step atomic and is the same lock held by the
        // batch insert and paging methods.
        synchronized (DBInstance.class) {
            if (INSTANCE.get() == null) {
                INSTANCE.set(new DBInstance());
            }
            return INSTANCE.get();
        }
    }

    /**
     * Replaces the stored user: rows with the same id are deleted first, so an existing id ends up
     * with one fresh row rather than a duplicate-key failure. Returns true only when the insert
     * reports exactly one row; a thrown SQLException gives false.
     */
    public synchronized boolean createUser(User user) {
        boolean result = true;
        try {
            DeleteBuilder<User, Integer> deleteBuilder = mUser.deleteBuilder();
            deleteBuilder.where().eq("id", user.getId());
            deleteBuilder.delete();

            if (mUser.create(user) != 1) {
                result = false;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            result = false;
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * Clears the whole table before inserting, so after a successful call the table holds only sp,
     * which getCurrentShopTypeByVersion() then reads back as the first row.
     */
    public synchronized boolean createShopTypeByVersion(ShopTypeByVersion sp) {
        boolean result = true;
        try {
            DeleteBuilder<ShopTypeByVersion, Integer> deleteBuilder = mShopTypeByVersion.deleteBuilder();
            deleteBuilder.delete();
            if (mShopTypeByVersion.create(sp) != 1) {
                result = false;
            }
        } catch (SQLException e) {
            result = false;
        } finally {
            closeDb();
        }
        return result;
    }

    /**
     * Returns the first row or null. It catches every Exception, not just SQLException, so any
     * failure also gives null.
     */
    public synchronized ShopTypeByVersion getCurrentShopTypeByVersion() {
        ShopTypeByVersion shopTypeByVersion = null;
        try {
            QueryBuilder<ShopTypeByVersion, Integer> queryBuilder = mShopTypeByVersion.queryBuilder();
            shopTypeByVersion = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtil.e(TAG, "getCurrentLoginAccount:" + e.getMessage());
        } finally {
            closeDb();
        }

        return shopTypeByVersion;

    }

    /**
     * Picks the first user whose isLogin column is true; null if no user is marked logged in or
     * the query fails.
     */
    public synchronized User getCurrentLoginAccount() {
        User user = null;
        try {
            QueryBuilder<User, Integer> queryBuilder = mUser.queryBuilder();
            queryBuilder.where().eq("isLogin", true);
            user = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getCurrentLoginAccount:" + e.getMessage());
        } finally {
            closeDb();
        }

        return user;
    }

    public synchronized User getUserById(String id) {
        User user = null;
        try {
            QueryBuilder<User, Integer> queryBuilder = mUser.queryBuilder();
            queryBuilder.where().eq("id", id);
            user = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getUserById:" + e.getMessage());
        } finally {
            closeDb();
        }

        return user;
    }

    /**
     * Deletes every ShopTypeByVersion row. It returns true only if at least one row was removed,
     * so an already empty table gives false.
     */
    public synchronized boolean userLogoutAboutShopTypeByVersion() {
        boolean result = false;
        try {
            DeleteBuilder<ShopTypeByVersion, Integer> deleteBuilder = mShopTypeByVersion.deleteBuilder();
            int value = deleteBuilder.delete();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * Clears the isLogin flag for one user instead of deleting the row, so
     * getCurrentLoginAccount() no longer finds it. False when no row has that id.
     */
    public synchronized boolean userLogout(String userId) {
        boolean result = false;
        try {
            UpdateBuilder<User, Integer> updateBuilder = mUser.updateBuilder();
            updateBuilder.updateColumnValue("isLogin", false);
            updateBuilder.where().eq("id", userId);
            int value = updateBuilder.update();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    public synchronized boolean deleteUser(String id) {
        boolean result = false;
        try {
            DeleteBuilder<User, Integer> deleteBuilder = mUser.deleteBuilder();
            deleteBuilder.where().eq("id", id);
            int value = deleteBuilder.delete();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * ORMLite's update(entity) matches the row by the entity's id field and writes all of its
     * columns; false when no row matched.
     */
    public synchronized boolean updateUser(User userBean) {
        boolean result = false;
        try {

            int value = mUser.update(userBean);
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    public synchronized boolean updateShopTypeByVersion(ShopTypeByVersion sp) {
        boolean result = false;
        try {

            int value = mShopTypeByVersion.update(sp);
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * Sets one named column to a String value for the matching user. The column name goes straight
     * to the update builder, so an unknown name throws and gives false.
     */
    public synchronized boolean updateColumnValue(String userId, String columnName, String columnValue) {
        boolean result = false;
        try {
            UpdateBuilder<User, Integer> updateBuilder = mUser.updateBuilder();
            updateBuilder.updateColumnValue(columnName, columnValue);
            updateBuilder.where().eq("id", userId);
            int value = updateBuilder.update();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * This and the setters below share one pattern: set a single column for the row whose id
     * matches, and report whether any row changed.
     */
    public synchronized boolean setHasPayPwd(String userId, boolean hasPayPwd) {
        boolean result = false;
        try {
            UpdateBuilder<User, Integer> updateBuilder = mUser.updateBuilder();
            updateBuilder.updateColumnValue("hasPayPwd", hasPayPwd);
            updateBuilder.where().eq("id", userId);
            int value = updateBuilder.update();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    public synchronized boolean setCanBeSearch(String userId, boolean canbesearch) {
        boolean result = false;
        try {
            UpdateBuilder<User, Integer> updateBuilder = mUser.updateBuilder();
            updateBuilder.updateColumnValue("canSearched", canbesearch);
            updateBuilder.where().eq("id", userId);
            int value = updateBuilder.update();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    public synchronized boolean setHasPwd(String userId, boolean hasPwd) {
        boolean result = false;
        try {
            UpdateBuilder<User, Integer> updateBuilder = mUser.updateBuilder();
            updateBuilder.updateColumnValue("hasPwd", hasPwd);
            updateBuilder.where().eq("id", userId);
            int value = updateBuilder.update();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    public synchronized boolean setHasNewMessage(String userId, boolean hasNewMessage) {
        boolean result = false;
        try {
            UpdateBuilder<User, Integer> updateBuilder = mUser.updateBuilder();
            updateBuilder.updateColumnValue("hasNewMessage", hasNewMessage);
            updateBuilder.where().eq("id", userId);
            int value = updateBuilder.update();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * Writes the msgReadStatus object itself as the column value; how it is stored depends on the
     * User field's persister.
     */
    public synchronized boolean setMsgReadStatus(String userId, msgReadStatus msgReadStatus) {
        boolean result = false;
        try {
            UpdateBuilder<User, Integer> updateBuilder = mUser.updateBuilder();
            updateBuilder.updateColumnValue("msgReadStatus", msgReadStatus);
            updateBuilder.where().eq("id", userId);
            int value = updateBuilder.update();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * 说明：可变参数，key，value...</br>
     * 
     * @param userId
     * @param cris
     *            columnName/columnValues
     * @return
     */
    public synchronized boolean updateColumnValues(String userId, String... cris) {
        boolean result = false;
        // Needs at least one complete name/value pair. For ("7", "name", "Ann", "sex", "F") the
        // length is 4 and both columns are set in one UPDATE; a length of 3 returns false here,
        // before the try, so closeDb() is not reached on this path.
        if (cris.length == 0 || cris.length % 2 != 0) {
            return result;
        }
        try {
            UpdateBuilder<User, Integer> updateBuilder = mUser.updateBuilder();
            // Even indexes hold column names and the following odd index holds each value, so i
            // steps by 2.
            for (int i = 0; i < cris.length; i += 2) {
                updateBuilder.updateColumnValue(cris[i], cris[i + 1]);
            }

            updateBuilder.where().eq("id", userId);
            int value = updateBuilder.update();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * Matches the CallBean row by its id field; false if no row was updated.
     */
    public synchronized boolean updateCallBean(CallBean callBean) {
        boolean result = false;
        try {

            int value = mCallBean.update(callBean);
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * Not synchronized. A failed insert is only printed, so the caller gets no signal.
     */
    public void addCallBean(CallBean callBean) {
        try {
            mCallBean.create(callBean);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    /**
     * Holds the class lock for the whole batch, which also blocks other threads in getInstance()
     * until the inserts finish.
     */
    public void addAllCallBean(List<CallBean> callBeans) {
        synchronized (DBInstance.class) {
            // A null list returns before the try, so closeDb() is skipped and the thread keeps
            // this instance.
            if (callBeans == null) {
                return;
            }
            try {
                // Rows are inserted one at a time with no transaction, so an exception stops the
                // loop and leaves the rows already inserted in place.
                for (int i = 0; i < callBeans.size(); i++) {
                    mCallBean.create(callBeans.get(i));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                closeDb();
            }
        }
    }

    /**
     * Pages are zero-based and ordered newest first by createdAt. On a query error the initial
     * empty list is returned instead of null.
     */
    public List<CallBean> getSubCallBean(long page, long size) {
        synchronized (DBInstance.class) {
            List<CallBean> callBean = new ArrayList<>();
            try {
                // Offset is page * size, so page 2 with size 20 skips 40 rows and returns at most
                // rows 41 to 60.
                callBean = mCallBean.queryBuilder().orderBy("createdAt", false).offset(page * size).limit(size).query();
            } catch (SQLException e) {
                e.printStackTrace();
                return callBean;
            } finally {
                closeDb();
            }
            return callBean;

        }
    }

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<CallBean> getAllCallBean() {
        List<CallBean> callBean = null;
        try {
            callBean = mCallBean.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return callBean;
        } finally {
            closeDb();
        }

        return callBean;
    }

    /**
     * With isCallee true the id is matched against the callerId column; otherwise it is matched
     * against calleeId.
     */
    public void deleteCallBeanId(String id, boolean isCallee) {
        try {
            DeleteBuilder<CallBean, Integer> deleteBuilder = mCallBean.deleteBuilder();
            deleteBuilder.where().eq(isCallee ? "callerId" : "calleeId", id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }

    }

    public void deleteCallBean(CallBean callBean) {
        try {
            mCallBean.delete(callBean);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    /**
     * Keeps only rows whose cusType equals 1 and deletes all others.
     */
    public void deleteOldCallBeans(){
        try {
            DeleteBuilder<CallBean, Integer> deleteBuilder = mCallBean.deleteBuilder();
            deleteBuilder.where().ne("cusType", 1);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }
    /**
     * Deletes every row with exactly this createdAt value, so rows sharing a timestamp are removed
     * together.
     */
    public void deleteCallBean(long createAt) {
        try {
            DeleteBuilder<CallBean, Integer> deleteBuilder = mCallBean.deleteBuilder();
            deleteBuilder.where().eq("createdAt", createAt);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    /**
     * Releases this instance's reference to the shared helper after every operation and clears
     * the thread's instance; the helper closes when no thread holds it. The next getInstance()
     * call therefore builds a fresh DBInstance and fetches new DAOs. Because of this, a held
     * DBInstance reference is only good for one call: after that its mDBHelper is null.
     */
    private synchronized void closeDb() {
        // Guards against a second release when closeDb() runs twice on one instance.
        if (mDBHelper != null) {
            OpenHelperManager.releaseHelper();
            mDBHelper = null;
        }
        // Runs even when the helper was already released, so the next getInstance() on this thread
        // always builds a new instance.
        INSTANCE.remove();
    }

    /**
     * Returns null when the query fails; callers must handle null as well as an empty list.
     */
    public List<CateGoriesType> getAllTypes(){
        List<CateGoriesType> typeBeans=null;
        try{
            typeBeans=mCateGoriesTypes.queryForAll();

        }catch (SQLException e){
            e.printStackTrace();
            return typeBeans;
        }finally {
            closeDb();
        }
        return typeBeans;
    }
    /**
     * Same batch pattern as addAllCallBean: class lock, per-row inserts, and an early return on
     * null that skips closeDb().
     */
    public void addAllNickName(List<NickNameBean> nickNameBean){
        synchronized (DBInstance.class) {
            if (nickNameBean == null) {
                return;
            }
            try {
                for (int i = 0; i < nickNameBean.size(); i++) {
                    mNickNameBeans.create(nickNameBean.get(i));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                closeDb();
            }
        }
    }
    public void addSingleNickName(NickNameBean nickNameBean){
        try {
            mNickNameBeans.create(nickNameBean);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }
    /**
     * An unfiltered delete that empties the nickname table.
     */
    public void deleteAllNickName() {
        try {
            DeleteBuilder<NickNameBean, Integer> deleteBuilder = mNickNameBeans.deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }
    /**
     * Matches on the userId column, not the row id, so every nickname row for that user is
     * removed.
     */
    public void deleteSingleNickName(String id) {
        try {
            DeleteBuilder<NickNameBean, Integer> deleteBuilder = mNickNameBeans.deleteBuilder();
            deleteBuilder.where().eq("userId", id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }
    /**
     * Sets the note column on all nickname rows for userId; false when none match.
     */
    public synchronized boolean updateNickName(String userId, String note) {
        boolean result = false;
        try {
            UpdateBuilder<NickNameBean, Integer> updateBuilder = mNickNameBeans.updateBuilder();
            updateBuilder.updateColumnValue("note", note);
            updateBuilder.where().eq("userId", userId);
            int value = updateBuilder.update();
            if (value > 0) {
                result = true;
            }
        } catch (SQLException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            closeDb();
        }

        return result;
    }

    /**
     * Returns null when the query fails.
     */
    public List<NickNameBean> getAllNickNameTypes(){
        List<NickNameBean> nickNameTypes=null;
        try{
            nickNameTypes=mNickNameBeans.queryForAll();
        }catch (SQLException e){
            e.printStackTrace();
            return nickNameTypes;
        }finally {
            closeDb();
        }
        return nickNameTypes;
    }

    /**
     * Same batch pattern as addAllCallBean: a failure midway leaves the earlier classifications
     * stored.
     */
    public void addAllClassification(List<Classification> classification){
        synchronized (DBInstance.class) {
            if (classification == null) {
                return;
            }
            try {
                for (int i = 0; i < classification.size(); i++) {
                    mClassifications.create(classification.get(i));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                closeDb();
            }
        }
    }

    /**
     * Returns null when the query fails.
     */
    public List<Classification> getAllClassification(){
        List<Classification> classifications = null;
        try {
            classifications = mClassifications.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return classifications;
        } finally {
            closeDb();
        }

        return classifications;
    }

    /**
     * Empties the classification table, which leaves room for a full reload through
     * addAllClassification().
     */
    public void deleteAllClassification() {
        try {
            DeleteBuilder<Classification, Integer> deleteBuilder = mClassifications.deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }
}
