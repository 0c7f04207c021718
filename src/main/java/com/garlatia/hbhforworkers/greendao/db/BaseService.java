package com.garlatia.hbhforworkers.greendao.db;

import java.util.List;

import de.greenrobot.dao.AbstractDao;

/**
 * The table operations the controls use, over one greenDAO DAO. Each XxxService binds it to its
 * XxxDao. query takes a raw "where ..." clause whose "?" are bound to the given values in order.
 */
public class BaseService<T, K> {

    private final AbstractDao<T, K> mDao;

    public BaseService(AbstractDao<T, K> dao) {
        mDao = dao;
    }

    /** Inserts a new row; fails if the key is already there. */
    public void save(T item) {
        mDao.insert(item);
    }

    /** Inserts the row, or replaces the row with the same key. */
    public void saveOrUpdate(T item) {
        mDao.insertOrReplace(item);
    }

    /** Inserts or replaces all rows in one transaction. */
    public void saveOrUpdate(List<T> items) {
        mDao.insertOrReplaceInTx(items);
    }

    /** Deletes the row with this entity's key. */
    public void delete(T item) {
        mDao.delete(item);
    }

    /** Deletes the rows of these entities in one transaction. */
    public void delete(List<T> items) {
        mDao.deleteInTx(items);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public List<T> queryAll() {
        return mDao.loadAll();
    }

    public List<T> query(String where, String... params) {
        return mDao.queryRaw(where, params);
    }
}
