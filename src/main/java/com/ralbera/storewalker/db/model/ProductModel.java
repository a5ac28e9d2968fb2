/*
 * Plain data holder for one product: fields are set through constructors or setters and read back
 * through getters, with no logic in between. OrderProductModelDao attaches an instance of it to
 * each deep-loaded line item. The full constructor assigns its fifteen arguments to the matching
 * fields, in declaration order.
 */
package com.ralbera.storewalker.db.model;

public class ProductModel {
	private long product_id;
    private double product_no;
    private String product_name;
    private long category_id;
    private String product_category;
    private String product_desc;
    private double product_price;        
    private String product_standard;
    private String product_uint;
    private long company_id;
    private String code;
    private String stock;
    /**
     * Boxed so that a missing history price can be null, unlike product_price, which defaults to
     * 0.0.
     */
    private Double historyprice;
    /**
     * Boolean allows a null state besides true and false, so getIs_deleted can return null, and
     * unboxing it without a check throws NullPointerException.
     */
    private Boolean is_deleted;
    /**
     * Primitive, so it defaults to false and is never null.
     */
    private boolean is_checked;
    /**
     * A public flag separate from is_deleted. It starts false, and no constructor or accessor in
     * this class sets it.
     */
    public boolean mIsDelete = false;

	/**
	 * Leaves every field at its Java default: 0 for numbers, null for strings and boxed types,
	 * false for primitive booleans.
	 */
	public ProductModel(){
	}
	
	/**
	 * Sets only the id; every other field keeps its default.
	 */
	public ProductModel(long product_id) {
		this.product_id = product_id;
	}
	
    public ProductModel(long product_id, double product_no, String product_name, long category_id, String product_category, String product_desc,
    		double product_price, String product_standard, String product_uint, long company_id, String code, String stock,
    		Double historyprice,Boolean is_deleted, boolean is_checked) {
    	this.product_id=product_id;
    	this.product_no=product_no;
    	this.product_name=product_name;
    	this.category_id=category_id;
    	this.product_category=product_category;
    	this.product_desc=product_desc;
    	this.product_price=product_price;        
    	this.product_standard=product_standard;
    	this.product_uint=product_uint;
    	this.company_id=company_id;
    	this.code=code;
    	this.stock=stock;
    	this.historyprice=historyprice;
    	this.is_deleted=is_deleted;
    	this.is_checked=is_checked;

    }

    /**
     * 获取id
     */
    public long getProduct_id() {
    	return product_id;
    }

    /**
     * 设定id
     */
    public void setProduct_id(long product_id) {
    	this.product_id = product_id;
    }
    
    public double getProduct_no() {
    	return product_no;
    }

    public void setProduct_no(double product_no) {
    	this.product_no = product_no;
    }  
    
    public String getProduct_name() {
    	return product_name;
    }

    public void setProduct_name(String product_name) {
    	this.product_name = product_name;
    }
    
    public long getCategory_id() {
    	return category_id;
    }

    public void setCategory_id(long category_id) {
    	this.category_id = category_id;
    }
    
    public String getProduct_category() {
    	return product_category;
    }

    public void setProduct_category(String product_category) {
    	this.product_category = product_category;
    }
    
    public String getProduct_desc() {
    	return product_desc;
    }

    public void setProduct_desc(String product_desc) {
    	this.product_desc = product_desc;
    }

    public double getProduct_price() {
    	return product_price;
    }

    public void setProduct_price(double product_price) {
    	this.product_price = product_price;
    }
    
    public String getProduct_standard() {
    	return product_standard;
    }

    public void setProduct_standard(String product_standard) {
    	this.product_standard = product_standard;
    }
    
    public String getProduct_uint() {
    	return product_uint;
    }

    public void setProduct_uint(String product_uint) {
    	this.product_uint = product_uint;
    }   
    
    public long getCompany_id() {
    	return company_id;
    }

    public void setCompany_id(long company_id) {
    	this.company_id = company_id;
    } 
    
    public String getCode() {
    	return code;
    }

    public void setCode(String code) {
    	this.code = code;
    }
    
    public String getStock() {
    	return stock;
    }

    public void setStock(String stock) {
    	this.stock = stock;
    }  
    
    public Double getHistoryprice() {
    	return historyprice;
    }

    public void setHistoryprice(Double historyprice) {
    	this.historyprice = historyprice;
    } 
    
    public Boolean getIs_deleted() {
    	return is_deleted;
    }

    public void setIs_deleted(Boolean is_deleted) {
    	this.is_deleted = is_deleted;
    } 
    
    public boolean getIs_checked() {
    	return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
    	this.is_checked = is_checked;
    } 
}
