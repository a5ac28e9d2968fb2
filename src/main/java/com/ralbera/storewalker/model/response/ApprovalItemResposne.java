package com.ralbera.storewalker.model.response;

/**
 * One approval step of an application form; nothing in the app reads its members.
 */
public class ApprovalItemResposne extends BaseModel {

}
