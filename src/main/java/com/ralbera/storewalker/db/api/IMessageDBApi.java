package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.MessageModel;

import java.util.List;

/**
 * <Pre>
 *  获取推送消息数据库api
 * </Pre>
 */
public interface IMessageDBApi {
    /**
     * 添加
     * @param messageModel
     */
    void add(MessageModel messageModel);

    /**
     * 添加消息列表
     * @param messageModelList
     */
    void addList(List<MessageModel> messageModelList);

    /**
     * 删除
     * @param messageModel
     */
    void delete(MessageModel messageModel);

    /**
     * 删除消息列表
     * @param messageModelList
     */
    void deleteList(List<MessageModel> messageModelList);

    /**
     * 根据用户id得到消息
     * @param userId
     * @return MessageModelList
     */
    List<MessageModel> getMessageList(long userId);

    /**
     * 获得未读消息数
     * @param userId
     * @return
     */
    long getNewMessageCount(long userId);
}
