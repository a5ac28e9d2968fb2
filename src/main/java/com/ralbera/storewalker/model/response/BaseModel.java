package com.ralbera.storewalker.model.response;

import java.io.Serializable;

/**
 * Server返回的实体类最顶级
 */
public class BaseModel implements Serializable {

}
