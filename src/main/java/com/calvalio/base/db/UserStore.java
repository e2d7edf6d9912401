package com.calvalio.base.db;

/** Another name of UserDao. */
public class UserStore extends UserDao {
}
