/*
 * Lazily creates one shared single-thread executor; tasks submitted through getInstance run one at
 * a time in submission order.
 */
package com.obvalix.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomExecutor {

	private static ExecutorService exeService = null;

	public CustomExecutor() {  }

	public static synchronized ExecutorService getInstance(){
		if(exeService == null){
			exeService = Executors.newSingleThreadExecutor();
		}

		return exeService;
	}

}
