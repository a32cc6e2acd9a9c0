/*
 * Checks how a family-detail JSON reply, parsed by Gson into FamilyDetailModel, maps to the entity
 * that toEntity() returns. A single reply with a repeated member and a member_count far above the
 * listed members covers the renamed fields, the owner fields taken from creator, deduplication by
 * member, and the two flag helpers.
 */
package com.galleza.soulmatch.family

import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FamilyDetailModelTest {

    @Test
    fun detailReplyBecomesTheCachedFamily() {
        // Member 5 appears twice, and member_count is 42 while only three entries are listed. A
        // count taken from the list, or a list that kept duplicates, would each fail below.
        // is_member and sign_in are both 1 for the two flag checks.
        val reply = """{"liveid":7,"title":"Stars","cover":"c.jpg","slot":1,"notice":"hello","uid":5,
            "is_member":1,"weekly_rank":3,"all_rank":9,"day_contribution":10,"week_contribution":20,
            "total_contribution":30,"creator":{"id":5,"nick":"Ann","gender":2,"portrait":"a.jpg","birth":"1990-01-01"},
            "members":[{"id":5,"nick":"Ann","portrait":"a.jpg","birth":"1990-01-01"},
                {"id":6,"nick":"Bo","portrait":"b.jpg","birth":"1991-02-02"},
                {"id":5,"nick":"Ann","portrait":"a.jpg","birth":"1990-01-01"}],
            "member_count":42,"member_limit":500,"level_info":{"level":2,"current_level_max":100,"total":60},
            "sign_in":1,"status":1,"is_deleted":0,"role":1}"""
        val family = Gson().fromJson(reply, FamilyDetailModel::class.java).toEntity()

        assertEquals(7, family.fid)
        assertEquals("hello", family.description)
        // The creator is the family's owner.
        assertEquals(5, family.oUid)
        assertEquals("Ann", family.oName)
        assertEquals(2, family.oGender)
        // The count is the server's member_count, not the size of the first-N member list.
        assertEquals(42, family.mCount)
        // A member listed twice is kept once, each tagged with the family id.
        assertEquals(listOf(5, 6), family.members.map { it.uid })
        assertTrue(family.members.all { it.fid == 7 })
        // vTotal matches total_contribution (30) and fLevel matches level_info.level (2), not the
        // day or week figures.
        assertEquals(30, family.vTotal)
        assertEquals(2, family.fLevel)
        assertTrue(family.isFamilyMember())
        assertTrue(family.isSignedIn())
    }
}
