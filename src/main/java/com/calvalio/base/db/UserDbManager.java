package com.calvalio.base.db;

/** Another name of UserDao. */
public class UserDbManager {
    public static UserDao getInstance() {
        return UserDao.getInstance();
    }
}
