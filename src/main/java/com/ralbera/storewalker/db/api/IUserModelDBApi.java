package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.UserModel;

/**
 * <Pre>
 *  获取UserModel的数据库api
 * </Pre>
 */
public interface IUserModelDBApi {
    /**
     * 增加一个用户模型
     * @param user
     */
    void add(UserModel user);

    /**
     * 用户登录
     * @param name
     * @param pass
     */
    UserModel login(String name, String pass);

}
