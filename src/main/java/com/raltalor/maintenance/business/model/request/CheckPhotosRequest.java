/*
 * Request model pairing a barcode and an orderId with a list of WashPhotoItem entries held in
 * orderServiceExpand.
 */
package com.raltalor.maintenance.business.model.request;

import com.raltalor.maintenance.business.model.WashPhotoItem;

import java.io.Serializable;
import java.util.List;

/**  
 *
 * 提交预约单更新照片和图片　实体类 
 *
 */
public class CheckPhotosRequest implements Serializable {
	
	private static final long serialVersionUID = -3032795558842183665L;
	
	public String barcode;
	
	public int  orderId;
	
	public List<WashPhotoItem> orderServiceExpand;
	
}
