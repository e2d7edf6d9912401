package com.calvalio.base.db;

/** Another name of UserDao. */
public class UserDb {
    public static UserDao getInstance() {
        return UserDao.getInstance();
    }
}
