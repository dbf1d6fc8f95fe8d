/*
 * Runs one pass through the stack. It starts the XML context, saves a zip code, a box and a
 * carrier through their DAOs, then loads the zip, box and carrier caches and prints one lookup
 * from each. The saves come first so that the init calls, which load the caches, find the new
 * rows.
 */
package com.lanvedor.ecom.fastpromise.example;

import com.lanvedor.ecom.fastpromise.dao.casimpl.BoxDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.casimpl.CarrierDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.casimpl.ZipcodeInfoDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.BoxBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZipcodeInfoBean;
import com.lanvedor.ecom.fastpromise.data.cache.BoxInfoCacheBuilder;
import com.lanvedor.ecom.fastpromise.data.cache.ZipCodeCacheBuilder;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the application context against the Cassandra server, writes a few rows through the DAOs,
 * loads the caches and prints what they return.
 */
public class FastPromiseExample {

	public static void main(String[] args) {
		// Try-with-resources closes the context on leaving, even when a step throws.
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
			ZipcodeInfoBean zip = new ZipcodeInfoBean();
			zip.setZipcode("60179");
			zip.setState("IL");
			zip.setCity("Hoffman Estates");
			context.getBean(ZipcodeInfoDaoImpl.class).saveToZipCodeInfoByBean(zip);

			BoxBean box = new BoxBean();
			box.setBoxId("BOX-S");
			box.setDisplayName("Small box");
			box.setLength(12);
			box.setWidth(9);
			box.setHeight(4);
			box.setCost(0.85);
			// Weight and isBag are left unset and go out as 0.0 and false.
			context.getBean(BoxDaoImpl.class).saveToBoxInfoByBean(box);

			CarrierBean carrier = new CarrierBean();
			carrier.setCarrierName("UPS");
			carrier.setTnt("upstntus");
			context.getBean(CarrierDaoImpl.class).saveToCarriersByBean(carrier);

			ZipCodeCacheBuilder zipCache = context.getBean(ZipCodeCacheBuilder.class);
			zipCache.init();
			BoxInfoCacheBuilder boxCache = context.getBean(BoxInfoCacheBuilder.class);
			boxCache.init();
			CarrierDaoImpl carriers = context.getBean(CarrierDaoImpl.class);
			carriers.init();

			// If a lookup finds nothing and returns null, the print that follows throws
			// NullPointerException.
			ZipcodeInfoBean foundZip = zipCache.getZipCodeInfo("60179");
			// ApplicationContextTest searches the output for these printed lines, so changing
			// their wording breaks that test.
			System.out.println("zip 60179: " + foundZip.getCity() + ", " + foundZip.getState());
			BoxBean foundBox = boxCache.getBoxInfo("BOX-S");
			System.out.println("box BOX-S: " + foundBox.getDisplayName() + ", cost " + foundBox.getCost());
			System.out.println("carrier UPS: tnt table " + carriers.getCarrierInfoCache("UPS").getTnt());
		}
	}
}
