package com.galleza.windmoon

import com.galleza.soulmatch.family.http.SimpleFamily

/** Whether two family summaries show the same thing, so a screen need not redraw for the new one. */
fun isSame(old: SimpleFamily, new: SimpleFamily): Boolean =
    old.fid == new.fid && old.uid == new.uid && old.name == new.name && old.portrait == new.portrait &&
        old.description == new.description && old.status == new.status && old.members == new.members &&
        old.contribution == new.contribution && old.dayContribution == new.dayContribution &&
        old.weekContribution == new.weekContribution && old.totalContribution == new.totalContribution &&
        old.creator == new.creator
