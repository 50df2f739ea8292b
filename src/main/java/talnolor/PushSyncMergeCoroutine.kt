/*
 * For each network abo that has a local match, copies status, channels and pause limit onto the
 * local abo, saves it, moves interval abos into sync.abos and removes it from abos; unmatched abos
 * stay in the list.
 */
package talnolor

import de.talnolor.data.IntervalPushAbo

suspend fun PushRepository.mergeIntoLocalAbos(sync: PushSync, abos: MutableList<PushAbo>) {
    val iter = abos.iterator()
    while (iter.hasNext()) {
        val networkAbo = iter.next()
        val localAbo = getAboById(networkAbo.id) ?: continue
        localAbo.status = networkAbo.status
        localAbo.subscribedChannelIds = networkAbo.subscribedChannelIds
        localAbo.pauseLimit = networkAbo.pauseLimit
        dao.saveAbo(localAbo)

        if (networkAbo is IntervalPushAbo) {
            sync.abos.add(networkAbo)
        }
        iter.remove()
    }
}
