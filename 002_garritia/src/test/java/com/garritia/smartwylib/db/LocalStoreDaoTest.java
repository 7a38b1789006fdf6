/*
 * Robolectric tests that run the user, area and lock DAOs against the application context. The
 * first test checks four things. A saved user comes back with every field and with the area
 * inserted beside it, a second user insert replaces the first and leaves no areas, and delete
 * leaves no user. The second test checks that area and lock inserts with an existing key overwrite
 * that row instead of adding one, and that the clear methods empty both tables.
 */
package com.garritia.smartwylib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garritia.smartwylib.db.dao.impl.LockDeviceInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserAreaInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.LockDeviceInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store that login fills and logout clears, through the DAOs and DBManager. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreDaoTest {
    /**
     * This is Robolectric's application instance; the DAOs are built with it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only id and token vary between calls, so asserting on them shows which login is stored.
     */
    private static UserInfoJson user(String id, String token) {
        UserInfoJson u = new UserInfoJson(token, id, 1, "张三", 2, "1990-01-01", "1栋101", "http://a/b.jpg",
                "2030-01-01", true, "物业部", "13800000000", "公司", "d1", "小张");
        u.setLable("华东");
        u.setDuty_name("业主");
        u.setUserPwd("hash");
        return u;
    }

    @Test
    public void userIsSavedWithAreasReplacedOnNextLoginAndDeletedAtLogout() {
        UserInfoDAOImpl users = new UserInfoDAOImpl(context);
        UserAreaInfoDAOImpl areas = new UserAreaInfoDAOImpl(context);

        // The insert returns 1, the count the test expects for one saved user.
        assertEquals(1, users.insertUserInfo(user("u1", "tok1")));
        // The area is inserted through its own DAO, yet queryUserInfo below returns it in
        // getAreaInfoJsons.
        assertEquals(1, areas.insertUserAreaInfo(new AreaInfoJson("a1", "花园小区", "1栋101", "r1")));

        UserInfoJson saved = users.queryUserInfo();
        assertEquals("u1", saved.getUser_id());
        assertEquals("tok1", saved.getAccess_token());
        // The expected values are boxed because these getters return Integer, so assertEquals
        // compares two objects.
        assertEquals(Integer.valueOf(1), saved.getUser_type());
        assertEquals(Integer.valueOf(2), saved.getSex());
        assertTrue(saved.isIs_leader());
        assertEquals("华东", saved.getLable());
        assertEquals("业主", saved.getDuty_name());
        assertEquals("hash", saved.getUserPwd());
        assertEquals("小张", saved.getNickname());
        assertEquals("物业部", saved.getDept_name());
        assertEquals(1, saved.getAreaInfoJsons().size());
        assertEquals("1栋101", saved.getAreaInfoJsons().get(0).getDisplay_room_name());

        // the next login replaces the user and drops the old areas
        users.insertUserInfo(user("u2", "tok2"));
        saved = users.queryUserInfo();
        assertEquals("u2", saved.getUser_id());
        assertEquals("tok2", saved.getAccess_token());
        // The second user insert also removes the areas saved for the first user.
        assertEquals(0, saved.getAreaInfoJsons().size());

        // logout
        assertEquals(1, users.delUserInfo());
        // After delete the query returns null, not an empty user.
        assertNull(users.queryUserInfo());
    }

    @Test
    public void areasAndLocksKeepOneRowPerKeyAndClearAll() {
        UserAreaInfoDAOImpl areas = new UserAreaInfoDAOImpl(context);
        areas.insertUserAreaInfo(new AreaInfoJson("a1", "旧名", "1栋101", "r1"));
        // The same area id a1 is inserted again with new values, to show it overwrites the row
        // rather than duplicating it.
        areas.insertUserAreaInfo(new AreaInfoJson("a1", "新名", "1栋102", "r2"));
        areas.insertUserAreaInfo(new AreaInfoJson("a2", "二区", "2栋201", "r3"));
        List<AreaInfoJson> list = areas.queryUserAreaInfos();
        assertEquals(2, list.size());
        for (AreaInfoJson a : list) {
            // The query order is not asserted, so the loop finds a1 by id wherever it falls.
            if ("a1".equals(a.getArea_id())) {
                assertEquals("新名", a.getArea_name());
                assertEquals("r2", a.getRoom_id());
            }
        }
        areas.deleteAreaInfoJson();
        assertEquals(0, areas.queryUserAreaInfos().size());

        LockDeviceInfoDAOImpl locks = new LockDeviceInfoDAOImpl(context);
        locks.insertLockDeviceInfo(new LockDeviceInfoJson("L1", "111", "AA:BB"));
        // L1 is inserted a second time, and its second password and MAC are the values expected to
        // remain.
        locks.insertLockDeviceInfo(new LockDeviceInfoJson("L1", "222", "CC:DD"));
        locks.insertLockDeviceInfo(new LockDeviceInfoJson("L2", "333", "EE:FF"));
        List<LockDeviceInfoJson> devices = locks.getLockDeviceInfoJsons();
        assertEquals(2, devices.size());
        for (LockDeviceInfoJson d : devices) {
            if ("L1".equals(d.getAccess_device_code())) {
                assertEquals("222", d.getAccess_device_pwd());
                assertEquals("CC:DD", d.getBt_mac_addr());
            }
        }
        locks.deleteAllLockDeviceInfo();
        assertEquals(0, locks.getLockDeviceInfoJsons().size());
    }
}
