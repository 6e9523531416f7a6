/*
 * Keeps a shopping cart in one SQLite table, reached through App.getInstance().getDbManager() on
 * each call. Rows are found, updated and deleted by product id plus sku id. addProductToCart first
 * looks up a matching row with getShopCartProductToId. On a match it adds the quantities through
 * updataShopCartProduct; otherwise it inserts a new row and fills _cartId from rowid. getShopCart
 * and getShopCartProductToId rebuild ShopCartProduct, Product and ProductColor objects from rows,
 * deriving the item's type from the stored product type and price type. The table must already
 * exist in the database, as built by createGlobalTable.
 */
package com.elrivio.textile.nest.xpark.db.product;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.ui.library.db.sqlite.SqlDataType;
import com.base.ui.library.db.sqlite.SqlTableCreateBuilder;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.FreeColorData;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state beyond two table-name constants, so any instance behaves the same and
 * all data lives in the database.
 */
public class ProductDbOperator
{
	private static final String TABLE_PRODUCT = "product_table";
	
	/**
	 * 用户购物车表
	 */
	private static final String TABLE_SHOPCART = "shopcart_table";
	
	/**
	 * Defines the cart table with sixteen columns. _cartId is declared TEXT, but addProductToCart
	 * fills it from rowid and getShopCart reads it back with getInt.
	 */
	public void createGlobalTable(SQLiteDatabase db)
	{
		new SqlTableCreateBuilder(TABLE_SHOPCART)
		.addColumn("_cartId",        SqlDataType.TEXT)
		.addColumn("_productId",     SqlDataType.TEXT)
		.addColumn("_product_name", SqlDataType.TEXT)
		.addColumn("_product_type", SqlDataType.INTEGER)
		.addColumn("_product_code",  SqlDataType.TEXT)
		.addColumn("_short_desc",    SqlDataType.TEXT)
		.addColumn("_sale_unit", SqlDataType.TEXT)
		.addColumn("_sku_start_amount", SqlDataType.INTEGER)
		.addColumn("_sku_id", SqlDataType.INTEGER)
		.addColumn("_property",     SqlDataType.TEXT)
		.addColumn("_sku_code",    SqlDataType.TEXT)
		.addColumn("_sku_amount", SqlDataType.INTEGER)
		.addColumn("_sku_price",SqlDataType.DOUBLE)
		.addColumn("_img_url",        SqlDataType.TEXT)
		.addColumn("_buy_num",        SqlDataType.INTEGER)
		.addColumn("_sku_price_type", SqlDataType.TEXT)
		.execForDb(db);
	}
	
	public void createUserTable(SQLiteDatabase db)
	{
	}
	
	//=================对于全局数据的操作============================
	public void cleanupGlobalData()
	{
		// A null where clause deletes every row, so the whole cart in the global database is
		// emptied.
		App.getInstance().getDbManager().getGlobalDb().delete(TABLE_SHOPCART, null, null);
	}
	
	
	//=================对于用户相关数据:购物车等===============================
	public void cleanupUserData()
	{
		// Deletes every cart row in the user database rather than the global database that the
		// add, read, update and remove methods use.
		App.getInstance().getDbManager().getUserDb().delete(TABLE_SHOPCART, null, null);
	}
	
	
	/**
	 * 向购物车中添加商品
	 * @param cartProduct
	 */
	public void addProductToCart(ShopCartProduct cartProduct)
	{
		//判断购物车商品id和skuid是否一样，如果一样进行商品数量的累加操作
		int lookupProductId = cartProduct.getProduct().getId();
		// By default the lookup key is the product's own id plus the id of the selected color,
		// which acts as the sku.
		int lookupSkuId = cartProduct.getSelectColor().getId();
		// A COLOUR cart item whose product is a SPECIMEN is keyed by the product's FreeColorData
		// ids instead. The insert branch tests the same condition, so the stored row and later
		// lookups use the same pair.
		if(cartProduct.getProductType()==ProductType.COLOUR && cartProduct.getProduct().getProductType()==ProductType.SPECIMEN){
			lookupProductId = cartProduct.getProduct().getFreeColorData().getProductId();
			lookupSkuId = cartProduct.getProduct().getFreeColorData().getSkuId();
		}
		ShopCartProduct shopCarProduct = getShopCartProductToId(lookupProductId, lookupSkuId);
		
		// Rows are matched on the stored product id plus sku id. On a match, only the stored
		// quantity changes and no second row is inserted.
		if(shopCarProduct !=null){
			// Example: a stored _buy_num of 3 plus an incoming select number of 2 writes 5. Price,
			// name and every other stored column keep their earlier values.
			int num =shopCarProduct.getSelectColor().getSelectNumber()+cartProduct.getSelectColor().getSelectNumber();
			updataShopCartProduct(lookupProductId, lookupSkuId,num);
		}
		else{
			ContentValues values = new ContentValues();
			
			// Same condition as the lookup above. Ids, price and price type come from
			// FreeColorData, while name, codes, image and quantity still come from the product and
			// the selected color.
			if(cartProduct.getProductType()==ProductType.COLOUR && cartProduct.getProduct().getProductType()==ProductType.SPECIMEN){
				values.put("_productId",cartProduct.getProduct().getFreeColorData().getProductId());
				values.put("_sku_id", cartProduct.getProduct().getFreeColorData().getSkuId());
				values.put("_sku_price", cartProduct.getProduct().getFreeColorData().getPrice());
				values.put("_sku_price_type", cartProduct.getProduct().getFreeColorData().getSku_price_type());
			}else{
				values.put("_productId",      cartProduct.getProduct().getId());
				values.put("_sku_id", cartProduct.getSelectColor().getId());
				values.put("_sku_price", cartProduct.getSelectColor().getPrice());
				values.put("_sku_price_type", cartProduct.getProduct().getPriceCode());
			}
			values.put("_product_name", cartProduct.getProduct().getName());
			// Stores the cart item's own type, not the product's. The readers fetch it as a string
			// and pass it to ProductType.parseFrom.
			values.put("_product_type", cartProduct.getProductType().getValue());
			values.put("_product_code", cartProduct.getProduct().getProductCode());
			values.put("_short_desc", cartProduct.getProduct().getDes());
			values.put("_sale_unit", cartProduct.getProduct().getSaleUnit());
			values.put("_sku_start_amount", cartProduct.getProduct().getStartAmount());
			values.put("_property", cartProduct.getSelectColor().getName());
			values.put("_sku_code", cartProduct.getSelectColor().getCode());
			values.put("_sku_amount", cartProduct.getSelectColor().getInventory());
			values.put("_img_url",        cartProduct.getSelectColor().getImageUrl());
			values.put("_buy_num",        cartProduct.getSelectColor().getSelectNumber());
			
			// _cartId is not put into values, so the new row starts with a null there until the
			// following update copies its rowid in.
			App.getInstance().getDbManager().getGlobalDb().insert(TABLE_SHOPCART, "", values);
			// 本地购物车项没有服务器的 cart_id，用行号作 _cartId
			App.getInstance().getDbManager().getGlobalDb().execSQL("update " + TABLE_SHOPCART + " set _cartId = rowid where _cartId is null");

		}
	}
	
	/**
	 * 保存购物车列表
	 * @param shopCart
	 */
	public boolean addProductToCart(List<ShopCartProduct> shopCart)
	{
		// Returns false only for a null or empty list. Otherwise it returns true, because the
		// single-item add returns nothing to check.
		boolean result = false;
		
		if(shopCart != null && !shopCart.isEmpty())
		{
			// Each item goes through the merge logic, so repeated pairs collapse into one row.
			// Example: two entries for the same product and sku with numbers 1 and 4, and no
			// earlier row, give one row with _buy_num 5.
			for(int i = 0; i < shopCart.size(); ++i)
			{
				this.addProductToCart(shopCart.get(i));
			}
			Logger.i(String.format("存储购物车商品列表成功，一共存了（%s）个", shopCart.size()));
			result = true;
		}
		else
		{
			Logger.i("传了一个空的购物车列表，无法本地存储");
		}
		
		return result;
	}
	
	/**
	 * 清空购物车内商品
	 */
	public void deleteShopCart(){
		// Has the same effect as cleanupGlobalData: every row of the cart table in the global
		// database is removed.
		App.getInstance().getDbManager().getGlobalDb().delete(TABLE_SHOPCART, null, null);
	}
	
	/**
	 * 从购物车中删除指定的商品
	 */
	public void removeShopCart(ShopCartProduct cartProduct){
		removeProductFromCart(cartProduct.getProduct().getId(), cartProduct.getSelectColor().getId());
	}
	
	/**
	 * 从购物车中删除指定的商品
	 * @param productId
	 * @param color_skuId
	 */
	public void removeProductFromCart(int productId,int color_skuId)
	{
		// Ids are passed as string selection arguments. Every row matching both ids is deleted,
		// which is normally one because addProductToCart merges instead of inserting a duplicate.
		String[] args = new String[]{""+productId,""+color_skuId};
		
		App.getInstance().getDbManager().getGlobalDb().delete(TABLE_SHOPCART, "_productId=? and _sku_id=?", args);
	}
	
	/**
	 * 从数据库拿到购物车商品列表
	 */
	public List<ShopCartProduct> getShopCart()
	{
		SQLiteDatabase db = App.getInstance().getDbManager().getGlobalDb();
		
		List<ShopCartProduct> SCPList = new ArrayList<ShopCartProduct>();
		
		// No ORDER BY is given, so the list follows whatever row order SQLite returns.
		String sql = String.format("select * from %s", TABLE_SHOPCART);
		
		Cursor cursor = null;
		
		try
		{
			cursor = db.rawQuery(sql, null);
			if(cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					ShopCartProduct shopCartProduct=new ShopCartProduct();
					
					Product product=new Product();
					
					ProductType productType=ProductType.parseFrom(cursor.getString(cursor.getColumnIndex("_product_type")));
					
					String priceCode=cursor.getString(cursor.getColumnIndex("_sku_price_type"));
					
					// Derives the item type from the stored one. Example: a SPECIMEN row whose
					// price type is "cash_commodity_price" comes back as CASHCOMMODITY, and any
					// other SPECIMEN row stays SPECIMEN. COLOUR, BOOK and GIFT keep their type and
					// also get a FreeColorData rebuilt from the same row. Types with no case leave
					// the item's type unset.
					switch (productType){
						case SPECIMEN:
							if(priceCode.equals("cash_commodity_price")){
								shopCartProduct.setProductType(ProductType.CASHCOMMODITY);
							}else{
								shopCartProduct.setProductType(ProductType.SPECIMEN);
							}
							break;
						case CASHCOMMODITY:
							shopCartProduct.setProductType(ProductType.CASHCOMMODITY);
							break;
						case COLOUR:
						case BOOK:
						case GIFT:
							shopCartProduct.setProductType(productType);
							FreeColorData freeColor=new FreeColorData();
							freeColor.setProperty(cursor.getString(cursor.getColumnIndex("_property")));
							freeColor.setSkuCode(cursor.getString(cursor.getColumnIndex("_sku_code")));
							freeColor.setProductName(cursor.getString(cursor.getColumnIndex("_product_name")));
							freeColor.setProductCode(cursor.getString(cursor.getColumnIndex("_product_code")));
							freeColor.setSku_price_type(cursor.getString(cursor.getColumnIndex("_sku_price_type")));
							freeColor.setSkuId(cursor.getInt((cursor.getColumnIndex("_sku_id"))));
							freeColor.setPrice(cursor.getDouble(cursor.getColumnIndex("_sku_price")));
							freeColor.setProductId(cursor.getInt(cursor.getColumnIndex("_productId")));
							freeColor.setSku_price_type(priceCode);
							product.setFreeColorData(freeColor);
							break;
					}
					
					// Product fields after the switch are filled the same way for every type,
					// including the price code taken from _sku_price_type.
					product.setId(cursor.getInt(cursor.getColumnIndex("_productId")));
					product.setName(cursor.getString(cursor.getColumnIndex("_product_name")));
					product.setDes(cursor.getString(cursor.getColumnIndex("_short_desc")));
					product.setSaleUnit(cursor.getString(cursor.getColumnIndex("_sale_unit")));
					product.setStartAmount(cursor.getInt(cursor.getColumnIndex("_sku_start_amount")));
					product.setProductCode(cursor.getString(cursor.getColumnIndex("_product_code")));
					product.setPriceCode(priceCode);
					
					ProductColor productColor=new ProductColor();
					// The sku id, property, code, stock, price, image and quantity become the
					// selected color, the same fields addProductToCart wrote from getSelectColor.
					productColor.setId(cursor.getInt(cursor.getColumnIndex("_sku_id")));
					productColor.setName(cursor.getString(cursor.getColumnIndex("_property")));
					productColor.setCode(cursor.getString(cursor.getColumnIndex("_sku_code")));
					productColor.setInventory(cursor.getInt(cursor.getColumnIndex("_sku_amount")));
					productColor.setPrice(cursor.getDouble(cursor.getColumnIndex("_sku_price")));
					productColor.setImageUrl(cursor.getString(cursor.getColumnIndex("_img_url")));
					productColor.setSelectNumber(cursor.getInt(cursor.getColumnIndex("_buy_num")));
					
					// The id comes from _cartId, which holds the row's rowid once addProductToCart
					// has inserted it.
					shopCartProduct.setId(cursor.getInt(cursor.getColumnIndex("_cartId")));
					shopCartProduct.setProduct(product);
					shopCartProduct.setSelectColor(productColor);
					
					SCPList.add(shopCartProduct);
				}
			}
		}
		catch (NullPointerException e)
		{
			
		}
		finally
		{
			// Closing in finally releases the cursor whether the loop completes or an exception
			// leaves the try block.
			if(cursor != null)
			{
				cursor.close();
			}
		}
		Logger.i(String.format("从数据库读出%s条购物车商品数据", SCPList.size()));
		return SCPList;
	}
	
	/**
	 * 根据商品id和skuid获取某一商品
	 * @param productId
	 * @param skuId
	 */
	public ShopCartProduct getShopCartProductToId(int productId,int skuId){
		// Returns null when no row matches both ids. When several match, only the first row the
		// cursor yields is used.
		String[] args = new String[]{""+productId,""+skuId};
		
		ShopCartProduct shopCartProduct=null;
		String sql =String.format("select * from %s where _productId=? and _sku_id=?",TABLE_SHOPCART);
		
		Cursor cursor = null;
		SQLiteDatabase db = App.getInstance().getDbManager().getGlobalDb();
		try{
			cursor=db.rawQuery(sql, args);
			if(cursor != null && cursor.getCount() > 0)
			{
				if(cursor.moveToNext())
				{
					shopCartProduct=new ShopCartProduct();
					
					Product product=new Product();
					
					ProductType productType=ProductType.parseFrom(cursor.getString(cursor.getColumnIndex("_product_type")));
					
					String priceCode=cursor.getString(cursor.getColumnIndex("_sku_price_type"));
					
					// Same type derivation as getShopCart: SPECIMEN becomes CASHCOMMODITY only for
					// the "cash_commodity_price" price type.
					switch (productType){
						case SPECIMEN:
							if(priceCode.equals("cash_commodity_price")){
								shopCartProduct.setProductType(ProductType.CASHCOMMODITY);
							}else{
								shopCartProduct.setProductType(ProductType.SPECIMEN);
							}
							// Here the Product's price code is set inside the branches. For
							// COLOUR, BOOK and GIFT it is carried on FreeColorData instead.
							product.setPriceCode(priceCode);
							break;
						case CASHCOMMODITY:
							shopCartProduct.setProductType(ProductType.CASHCOMMODITY);
							product.setPriceCode(priceCode);
							break;
						case COLOUR:
						case BOOK:
						case GIFT:
							shopCartProduct.setProductType(productType);
							FreeColorData freeColor=new FreeColorData();
							freeColor.setProperty(cursor.getString(cursor.getColumnIndex("_property")));
							freeColor.setSkuCode(cursor.getString(cursor.getColumnIndex("_sku_code")));
							freeColor.setProductName(cursor.getString(cursor.getColumnIndex("_product_name")));
							freeColor.setProductCode(cursor.getString(cursor.getColumnIndex("_product_code")));
							freeColor.setSku_price_type(cursor.getString(cursor.getColumnIndex("_sku_price_type")));
							freeColor.setSkuId(cursor.getInt((cursor.getColumnIndex("_sku_id"))));
							freeColor.setPrice(cursor.getDouble(cursor.getColumnIndex("_sku_price")));
							freeColor.setProductId(cursor.getInt(cursor.getColumnIndex("_productId")));
							freeColor.setSku_price_type(priceCode);
							product.setFreeColorData(freeColor);
							break;
					}
					
					product.setId(cursor.getInt(cursor.getColumnIndex("_productId")));
					product.setName(cursor.getString(cursor.getColumnIndex("_product_name")));
					product.setDes(cursor.getString(cursor.getColumnIndex("_short_desc")));
					product.setSaleUnit(cursor.getString(cursor.getColumnIndex("_sale_unit")));
					product.setStartAmount(cursor.getInt(cursor.getColumnIndex("_sku_start_amount")));
					product.setProductCode(cursor.getString(cursor.getColumnIndex("_product_code")));
					
					ProductColor productColor=new ProductColor();
					productColor.setId(cursor.getInt(cursor.getColumnIndex("_sku_id")));
					productColor.setName(cursor.getString(cursor.getColumnIndex("_property")));
					productColor.setCode(cursor.getString(cursor.getColumnIndex("_sku_code")));
					productColor.setInventory(cursor.getInt(cursor.getColumnIndex("_sku_amount")));
					productColor.setPrice(cursor.getDouble(cursor.getColumnIndex("_sku_price")));
					productColor.setImageUrl(cursor.getString(cursor.getColumnIndex("_img_url")));
					productColor.setSelectNumber(cursor.getInt(cursor.getColumnIndex("_buy_num")));
					
					// No _cartId is read into the result. addProductToCart only uses the stored
					// select number from it.
					shopCartProduct.setProduct(product);
					shopCartProduct.setSelectColor(productColor);
				}
			}
		}finally{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return shopCartProduct;
	}
	
	
	/**
	 * 更新购物车数量
	 * @param productId
	 * @param skuId
	 * @param num
	 */
	public boolean updataShopCartProduct(int productId, int skuId,int num){
		// Uses the same where clause and string arguments as removeProductFromCart, so it targets
		// the row that addProductToCart matched.
		String[] args = new String[] { "" + productId,"" + skuId };
		String whereClause = "_productId=? and _sku_id=?";
		ContentValues values = new ContentValues();
		// Only _buy_num changes, and the value replaces the stored one rather than being added to
		// it. Example: num 5 writes 5.
		values.put("_buy_num", num);
		App.getInstance().getDbManager().getGlobalDb().update(TABLE_SHOPCART, values, whereClause, args);
		
		Logger.i(String.format("更新购物车商品(%s-%s),数量(%s)", productId,skuId,num));
		// Returns true even when no row matched, since the affected-row count from update is not
		// checked.
		return true;
	}
	
}
