/*
 * Plain holder for one check item, with no logic beyond get and set.
 */
package com.ralbera.storewalker.model.response;

/**
 * 巡店检查项：服务器 fieldAndValues 中的一项，图片项的 value 为逗号分隔的图片 id。
 */
public class VisitTypeModel extends BaseModel {

	private long id;
	private String field;
	/**
	 * The parent field's name as plain text; this class holds no link to that field.
	 */
	private String parentFieldName;
	private String type;
	/**
	 * Kept as text for every item type; for an image item, "12,15" would name two images.
	 */
	private String value;
	/**
	 * 评分，未评分时为 null
	 */
	private Integer rate;
	/**
	 * Boxed like rate, so null can stand for no score, which a primitive int could not express;
	 * unboxing a null one throws NullPointerException.
	 */
	private Integer score;
	private boolean upload;
	/**
	 * Primitive ids, so they read 0 until set rather than null.
	 */
	private long visitId;
	private long locationId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getParentFieldName() {
		return parentFieldName;
	}

	public void setParentFieldName(String parentFieldName) {
		this.parentFieldName = parentFieldName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}

	public long getVisitId() {
		return visitId;
	}

	public void setVisitId(long visitId) {
		this.visitId = visitId;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
}
