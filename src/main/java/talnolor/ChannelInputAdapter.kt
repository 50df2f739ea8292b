package talnolor

class ChannelInputAdapter(parent: CameraJob, val reader: ChannelReader) : ByteChannelBase(parent) {


    // Hands the previous read count to the blocked caller and fills each buffer it passes in
    override suspend fun loop() {
        // The first pass publishes 0 because nothing has been read yet; later passes publish the
        // count from the previous read.
        var rc = 0
        while (true) {
            result = rc
            val buffer = awaitBuffer() as ByteArray
            rc = reader.source.read(buffer, offset, length)
            if (rc == -1) {
                reader.channel.close()
                result = rc
                return
            }
        }
    }

}
