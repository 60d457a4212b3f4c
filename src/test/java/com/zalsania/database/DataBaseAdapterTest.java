package com.zalsania.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.zalsania.entity.ClothesSorts;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.SubSorts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The seeded database and the clothes bookkeeping that the wardrobe jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {
	private final DataBaseAdapter db = new DataBaseAdapter(RuntimeEnvironment.getApplication());

	@Test
	public void seedsOneWardrobeSixSortsAndThreeOccasions() {
		assertEquals("我的衣橱", db.getWardrobe().get(0).getName());
		assertEquals(1, db.getWardrobe().size());
		assertEquals(6, db.getClothesSorts(0).size());
		assertEquals("配饰", db.getClothesSorts(0).get(5).getDescription());
		assertEquals(3, db.getOccasion().size());
		assertEquals("约会", db.getOccasion("约会").getOccasionName());
	}

	@Test
	public void clothesAreCountedInSortAndSubSortFoundByPictureAndDeleted() {
		SubSorts sub = new SubSorts();
		sub.setDescription("衬衫");
		sub.setSortId(1);
		int subId = db.sava_subSorts(sub);
		Clothes clothes = new Clothes();
		clothes.setSortId(1);
		clothes.setWardrobeId(1);
		clothes.setSubSortId(subId);
		clothes.setImgUrl("/sd/a.png");
		clothes.setSeason("春");
		clothes.setBrand("B");
		clothes.setPrice(99.5);
		db.sava_Clothes(clothes);
		ClothesSorts sort = new ClothesSorts();
		sort.setClothesSortsId(1);
		sort.setLconUrl("/sd/a.png");
		db.addSortsCount(sort);
		db.addSubSorts(subId);

		assertEquals(1, db.findClothesSortsById(1).getClothesCount());
		assertEquals("/sd/a.png", db.getClothesSorts(0).get(0).getLconUrl());
		assertEquals(1, db.getSubSortsById(subId).getClothesCount());
		Clothes found = db.getClothes("/sd/a.png");
		assertEquals("B", found.getBrand());
		assertEquals(99.5, found.getPrice(), 0);
		assertEquals(1, db.getClothesBySorts(1).size());

		db.delete_Clothes(found.getClothesId());
		db.update_clothesSorts(1);
		assertEquals(0, db.getClothesBySorts(1).size());
		assertEquals(0, db.findClothesSortsById(1).getClothesCount());
		assertNull(db.getClothes("/sd/a.png").getImgUrl());
	}
}
