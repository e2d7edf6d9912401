package com.calvalio.base.db;

/** Another name of UserDao. */
public class UserStore {
    public static UserDao getInstance() {
        return UserDao.getInstance();
    }
}
