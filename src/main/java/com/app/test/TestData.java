/*
 * Builds sample data for test screens by appending eight fixed PredListMemeber entries to a list
 * the caller passes in and returning that same list. The entries differ only in id ("1" to "8"),
 * name, photo URL, age (21 to 28) and the fifth argument, which alternates 0 and 1. All other
 * fields are identical.
 */
package com.app.test;

import com.app.model.PredListMemeber;

import java.util.List;

public class TestData {

	/**
	 * Appends without clearing, so calling twice on one list gives 16 entries. A null list throws
	 * NullPointerException at the first add, after all eight objects are built.
	 */
	public static List<PredListMemeber> getPredListMemebers(
			List<PredListMemeber> predListMemebers) {
		// The three URLs cycle 1, 2, 3 over members 1 to 7, and member 8 also takes imageUrl3.
		String imageUrl1 = "http://photos.example/resize/photo/n/y/n/100/100/201401/21/11/59/1390276768025A6B74C5_c.jpg";
		String imageUrl2 = "http://photos.example/resize/photo/n/y/n/100/100/201409/24/16/231411547021734A4E44CB_c.jpg";
		String imageUrl3 = "http://photos.example/resize/photo/n/y/n/100/100/201409/26/13/431411710190446AA0FD61_c.jpg";

		PredListMemeber predListMemeber1 = new PredListMemeber("1", "1枝独秀",
				imageUrl1, 21, 0, "165", "45", "4", "内心独白", "23", "4", "7",
				"爱好", "个性");

		PredListMemeber predListMemeber2 = new PredListMemeber("2", "2枝独秀",
				imageUrl2, 22, 1, "165", "45", "4", "内心独白", "23", "4", "7",
				"爱好", "个性");

		PredListMemeber predListMemeber3 = new PredListMemeber("3", "3枝独秀",
				imageUrl3, 23, 0, "165", "45", "4", "内心独白", "23", "4", "7",
				"爱好", "个性");

		PredListMemeber predListMemeber4 = new PredListMemeber("4", "4枝独秀",
				imageUrl1, 24, 1, "165", "45", "4", "内心独白", "23", "4", "7",
				"爱好", "个性");

		PredListMemeber predListMemeber5 = new PredListMemeber("5", "5枝独秀",
				imageUrl2, 25, 0, "165", "45", "4", "内心独白", "23", "4", "7",
				"爱好", "个性");

		PredListMemeber predListMemeber6 = new PredListMemeber("6", "6枝独秀",
				imageUrl3, 26, 1, "165", "45", "4", "内心独白", "23", "4", "7",
				"爱好", "个性");

		PredListMemeber predListMemeber7 = new PredListMemeber("7", "7枝独秀",
				imageUrl1, 27, 0, "165", "45", "4", "内心独白", "23", "4", "7",
				"爱好", "个性");

		PredListMemeber predListMemeber8 = new PredListMemeber("8", "8枝独秀",
				imageUrl3, 28, 1, "165", "45", "4", "内心独白", "23", "4", "7",
				"爱好", "个性");
		// Added in id order, so index 0 holds id "1" and index 7 holds id "8".
		predListMemebers.add(predListMemeber1);
		predListMemebers.add(predListMemeber2);
		predListMemebers.add(predListMemeber3);
		predListMemebers.add(predListMemeber4);
		predListMemebers.add(predListMemeber5);
		predListMemebers.add(predListMemeber6);
		predListMemebers.add(predListMemeber7);
		predListMemebers.add(predListMemeber8);
		return predListMemebers;
	}

}
