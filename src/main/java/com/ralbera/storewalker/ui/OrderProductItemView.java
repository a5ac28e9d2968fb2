/*
 * Builds one editable order-line row showing product name, code, unit price, standard and unit,
 * with editable price and count. create inflates the layout, finds the widgets and attaches
 * watchers that parse price and count into the OrderProductModel. It then fills the widgets from
 * that model. Because the watchers are attached first, the values written by the fill step go
 * straight back into the model, so a default price chosen there becomes the line's real price. The
 * delete icon passes the row view to the callback.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.ui.callback.ProductItemCallBack;

public class OrderProductItemView extends BaseModule {

    private TextView product_nameView;
    private TextView codeView;
    private TextView unitpriceView;
    private TextView unitView;
    private TextView standardView;
    private TextView unit2View;
    private EditText priceView;
    private EditText countView;
    private OrderProductModel mOrderProductModel = null;
    private ImageView deleteView;
    private ProductItemCallBack mCallBack = null;

    public OrderProductItemView(Context context) {
        super(context);
    }

    @Override
    protected int getViewResId() {
        return R.layout.module_order_product_edit_item2;
    }

    public View create(ProductItemCallBack callBack, OrderProductModel orderProductModel) {
        this.mOrderProductModel = orderProductModel;
        mCallBack = callBack;

        // The steps must run in this order: initElements needs the inflated view, and
        // initElementsData needs the widgets it finds.
        createView();
        initElements();
        initElementsData();
        return mView;
    }

    private void initElements() {
        if (mView == null) return;
        product_nameView = (TextView)mView.findViewById(R.id.product_name);
        codeView = (TextView)mView.findViewById(R.id.codeview);
        unitpriceView = (TextView)mView.findViewById(R.id.unitprice);
        unitView = (TextView)mView.findViewById(R.id.unit);
        standardView = (TextView)mView.findViewById(R.id.standard);
        unit2View = (TextView)mView.findViewById(R.id.unit2);
        priceView = (EditText)mView.findViewById(R.id.price);
        countView = (EditText)mView.findViewById(R.id.count);
        deleteView = (ImageView)mView.findViewById(R.id.delete_button);

        // Hands over the row view so the caller can remove it from its container; the model is not
        // passed.
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.onProductDeleteClick(mView);
            }
        });

        // Fires on every edit and on each setText from initElementsData; for example, "9.90"
        // stores 9.9.
        priceView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOrderProductModel == null) {
                    return;
                }

                String valueStr = s.toString();
                // Empty or unparsable text stores 0.0.
                if (valueStr == null || valueStr.length() <= 0) {
                    mOrderProductModel.setReal_price(0.0);
                } else {
                    try {
                        Double value = Double.valueOf(valueStr);
                        mOrderProductModel.setReal_price(value);
                    } catch (NumberFormatException e) {
                        mOrderProductModel.setReal_price(0.0);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
        countView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (null == mOrderProductModel)
					return;
				String valueStr = s.toString();
				// Count is written on afterTextChanged here; empty or unparsable text (a number
				// beyond int range) stores 0.
				if (valueStr == null || valueStr.length() <= 0) {
					mOrderProductModel.setQuantity(0);
				} else {
					try {
						// Leading zeros and a minus sign are accepted, so "007" stores 7 and "-2"
						// stores -2.
						int value = Integer.valueOf(valueStr);
						mOrderProductModel.setQuantity(value);
					} catch (NumberFormatException e) {
						mOrderProductModel.setQuantity(0);
					}
				}

				
			}
		});

    }

    /**
     * A missing or non-positive product id leaves all fields at their layout defaults and the
     * model untouched.
     */
    private void initElementsData() {
        if (null == mOrderProductModel) return;

        if (mOrderProductModel.getProduct_id() == null
            || mOrderProductModel.getProduct_id() <= 0) {
            return;
        }

        // Without a product model, the name, unit price and standard keep their layout texts.
        // Count, price, code and units below are still set.
        if (mOrderProductModel.getProductModel() != null) {
            if (mOrderProductModel.getProductModel().getProduct_name() != null) {
                product_nameView.setText(mOrderProductModel.getProductModel().getProduct_name());
            } else {
                product_nameView.setText("");
            }

            if (mOrderProductModel.getProductModel().getProduct_price() > 0) {
                unitpriceView.setText(String.valueOf(mOrderProductModel.getProductModel()
                    .getProduct_price()));
            } else {
                unitpriceView.setText("");
            }

            if (mOrderProductModel.getProductModel().getProduct_standard() != null) {
                standardView.setText(mOrderProductModel.getProductModel().getProduct_standard());
            } else {
                standardView.setText("");
            }
            
        }

        // Setting text here fires the count watcher, so a quantity of 0 or less is written back as
        // 0.
        if (mOrderProductModel.getQuantity() > 0) {
            countView.setText(String.valueOf(mOrderProductModel.getQuantity()));
        } else {
            countView.setText("");
        }

        // Price fallback order: the line's own real price, then the product's history price, then
        // its list price, else empty. Example: real 0, history 8.5 and list 10 shows "8.5", and
        // the price watcher then stores 8.5 as the real price. With no product model the field is
        // cleared and the real price reset to 0.0.
        if (mOrderProductModel.getProductModel() != null
            && mOrderProductModel.getReal_price() > 0) {
            priceView.setText(String.valueOf(mOrderProductModel.getReal_price()));
        } else if (mOrderProductModel.getProductModel() != null
            && mOrderProductModel.getProductModel().getHistoryprice() != null
            && mOrderProductModel.getProductModel().getHistoryprice() > 0.0) {
                priceView.setText(String.valueOf(mOrderProductModel.getProductModel()
                    .getHistoryprice()));
        } else if (mOrderProductModel.getProductModel() != null
            && mOrderProductModel.getProductModel().getProduct_price() > 0) {
            priceView.setText(String.valueOf(mOrderProductModel.getProductModel().getProduct_price()));
        } else {
            priceView.setText("");
        }

        // Code "A12" shows as "(A12)"; a null or empty code blanks the field.
        if (mOrderProductModel.getProductModel() != null
            && mOrderProductModel.getProductModel().getCode() != null
            && mOrderProductModel.getProductModel().getCode().length() > 0) {
            String code = "(" + mOrderProductModel.getProductModel().getCode() + ")";
            codeView.setText(code);
        } else {
            codeView.setText("");
        }

        // The unit fills both unit views, so "box" appears in each; a null or empty unit blanks
        // both.
        if (mOrderProductModel.getProductModel() != null
            && mOrderProductModel.getProductModel().getProduct_uint() != null
            && mOrderProductModel.getProductModel().getProduct_uint().length() > 0) {
            unitView.setText(mOrderProductModel.getProductModel().getProduct_uint());
            unit2View.setText(mOrderProductModel.getProductModel().getProduct_uint());
        } else {
            unitView.setText("");
            unit2View.setText("");
        }
    }

}
