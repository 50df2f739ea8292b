/*
 * Builds the text and title placed in a ShareContent for sharing a Connection.
 * populateShareContent picks a format by the ordinal of the content's kind: two long forms reuse
 * buildShareMessage, which writes a header plus a block per section, and the short form builds one
 * line from the departure and arrival of a section range with the journeys between them listed as
 * vias. Title and text are only written back when the chosen branch set them.
 */
package talnolor;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.data.Platform;
import de.talnolor.spf.R;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;

public final class ShareTextBuilder {

    public static String buildShareMessage(Context ctx, Connection con) {
        StringBuilder sb = new StringBuilder();
        // The header string takes the formatted date, the platform count and the formatted
        // duration, in that order.
        String s_share_header = ctx.getString(R.string.haf_share_message_header,
                StringUtils.getNiceDate(ctx, con.getDate(), true, DateFormatType.SHORT_NODAY),
                con.getPlatformCount(),
                StringUtils.formatDurationPdb(ctx, con.getDuration(), StringUtils.DurationFormatType.NORMAL)
        );
        sb.append(s_share_header);

        ConnectionSection cs;
        int nSec = con.getSectionCount();

        for (int i = 0; i < nSec; i++) {
            cs = con.getSection(i);

            // add number of section in multi section connections
            if (con.getSectionCount() > 1) {
                // Numbers are one-based: the first of three sections is prefixed with "1)" and two
                // tabs.
                sb.append(i + 1);
                sb.append(")\t\t");
            }

            sb.append(StringUtils.getConSectionHeaderText(ctx, cs));
            sb.append("\n");

            if (cs instanceof JourneySection) {
                String dir = ((JourneySection) cs).getDestination();
                // A destination of null or the placeholder "---" adds no direction line.
                if (dir != null && !dir.equals("---")) {
                    sb.append("-> ");
                    sb.append(dir);
                    sb.append("\n");
                }
            }

            // first and last connection section and all rail sections also have a stop
            if ((cs instanceof JourneySection) || i == 0 || i == nSec - 1) {
                // Non-journey sections get departure and arrival lines only when first or last;
                // for four sections walk, journey, walk, walk, sections 0, 1 and 3 get them and
                // section 2 does not.
                sb.append(ctx.getString(R.string.haf_share_departure_long, StringUtils.getStopTime(ctx, cs.getDeparture().getDepartureTime(), false), cs.getDeparture().getLocation().getName()));
                Platform sPf = cs.getDeparture().getDeparturePlatform();
                // The platform is appended only when it has a non-empty display name.
                if (sPf != null && !TextUtils.isEmpty(sPf.getDisplayName())) {
                    sb.append(", ");
                    sb.append(StringUtils.formatPlatformLong(ctx, sPf, R.string.haf_share_platform_long));
                }

                sb.append("\n");

                sb.append(ctx.getString(R.string.haf_share_arrival_long, StringUtils.getStopTime(ctx, cs.getArrival().getArrivalTime(), false), cs.getArrival().getLocation().getName()));
                Platform tPf = cs.getArrival().getArrivalPlatform();
                if (tPf != null && !TextUtils.isEmpty(tPf.getDisplayName())) {
                    sb.append(", ");
                    sb.append(StringUtils.formatPlatformLong(ctx, tPf, R.string.haf_share_platform_long));
                }

                sb.append("\n");
            }

            // if multi section, write empty line
            if (i != nSec - 1) {
                sb.append("\n");
            }
        }

        // remove last newline
        if (sb.lastIndexOf("\n") == sb.length() - 1) {
            // The last section always ends with the newline after its arrival line, and this
            // strips that one character so the message ends in text.
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public static void populateShareContent(Context ctx, ShareContent shareContent) {

        // Without a connection nothing is written, so title and text keep their previous values.
        if (shareContent.connection == null) {
            return;
        }

        String text = null;
        String title = null;

        // Ordinals outside 0 to 2 match no case and leave title and text unchanged.
        switch (shareContent.getKind().ordinal()) {
            // long text with calendar title
            case 2:
                Connection con = shareContent.connection;
                title = ctx.getString(R.string.haf_share_title_long_calendar,
                        con.getDeparture().getLocation().getName(),
                        con.getArrival().getLocation().getName(),
                        StringUtils.getNiceTime(ctx, new TalnolorDateTime(0, con.getDeparture().getDepartureTime()))
                );
                // The calendar and long forms share the same message body and differ only in their
                // title.
                text = ShareTextBuilder.buildShareMessage(ctx, shareContent.connection);
                break;


            // long text
            case 1:
                con = shareContent.connection;
                title = ctx.getString(R.string.haf_share_title_long,
                        con.getDeparture().getLocation().getName(),
                        con.getArrival().getLocation().getName(),
                        StringUtils.getNiceDate(ctx, con.getDate(), true, DateFormatType.SHORT_NODAY),
                        StringUtils.getNiceTime(ctx, new TalnolorDateTime(0, con.getDeparture().getDepartureTime())),
                        StringUtils.getStopTime(ctx, con.getDeparture().getDepartureTime(), false),
                        StringUtils.getStopTime(ctx, con.getArrival().getArrivalTime(), false)
                );
                text = ShareTextBuilder.buildShareMessage(ctx, shareContent.connection);
                break;

            // short text
            case 0:
                StringBuilder sb = new StringBuilder();

                con = shareContent.connection;
                // The returned pair is used as start and end section indices; null falls back to
                // section 0 for both, so departure and arrival come from the first section.
                int[] idx = ServiceLocator.getTrainSectionRange(con);
                if (idx == null) {
                    idx = new int[]{0, 0};
                }

                // build departure part
                ConnectionSection section = con.getSection(idx[0]);
                sb.append(ctx.getString(R.string.haf_share_departure_prefix_short,
                        StringUtils.getNiceDate(ctx, con.getDate(), true, DateFormatType.SHORT_NODAY),
                        section.getDeparture().getLocation().getName())
                );
                sb.append(" (");
                // The section name and its comma are added only when the name is non-empty.
                if (!TextUtils.isEmpty(section.getName())) {
                    sb.append(section.getName());
                    sb.append(", ");
                }
                sb.append(ctx.getString(R.string.haf_share_departure_short,
                        StringUtils.getStopTime(ctx, section.getDeparture().getDepartureTime(), false)
                ));

                // The short form uses formatPlatform with the short resource, where the long
                // message uses formatPlatformLong.
                Platform sPf = section.getDeparture().getDeparturePlatform();
                if (sPf != null && !TextUtils.isEmpty(sPf.getDisplayName())) {
                    sb.append(", ");
                    sb.append(StringUtils.formatPlatform(ctx, sPf, R.string.haf_share_platform_short));
                }

                sb.append(") ");

                // build arrival part
                section = con.getSection(idx[1]);
                sb.append(ctx.getString(R.string.haf_share_arrival_prefix_short,
                        section.getArrival().getLocation().getName()));
                sb.append(" (");
                sb.append(ctx.getString(R.string.haf_share_arrival_short,
                        StringUtils.getStopTime(ctx, section.getArrival().getArrivalTime(), false)
                ));

                Platform sPt = section.getArrival().getArrivalPlatform();
                if (sPt != null && !TextUtils.isEmpty(sPt.getDisplayName())) {
                    sb.append(", ");
                    sb.append(StringUtils.formatPlatform(ctx, sPt, R.string.haf_share_platform_short));
                }

                sb.append(")");

                boolean isHaltstelle = true;
                // Walks the sections after the start up to and including the end index, adding
                // each journey section's departure as a via; walks are skipped. Example: range 1
                // to 3 with sections 1 and 3 journeys and 2 a walk adds one via, section 3's
                // departure, using haf_share_via_1.
                for (int i = idx[0] + 1; i <= idx[1]; i++) {
                    if (con.getSection(i) instanceof JourneySection) {
                        section = con.getSection(i);

                        // The first via uses haf_share_via_1 and later ones haf_share_via_n, with
                        // isHaltstelle flipping to false after the first.
                        if (isHaltstelle) {
                            sb.append(", ");
                            sb.append(ctx.getString(R.string.haf_share_via_1,
                                    section.getDeparture().getLocation().getName())
                            );
                            sb.append(" ");
                            isHaltstelle = false;
                        } else {
                            sb.append(ctx.getString(R.string.haf_share_via_n,
                                    section.getDeparture().getLocation().getName())
                            );
                            sb.append(" ");
                        }

                        sb.append("(");
                        sb.append(section.getName());
                        sb.append(", ");
                        sb.append(ctx.getString(R.string.haf_share_departure_short,
                                StringUtils.getStopTime(ctx, section.getDeparture().getDepartureTime(), false)
                        ));

                        sPf = section.getDeparture().getDeparturePlatform();
                        if (sPf != null && !TextUtils.isEmpty(sPf.getDisplayName())) {
                            sb.append(", ");
                            sb.append(StringUtils.formatPlatform(ctx, sPf, R.string.haf_share_platform_short));
                        }

                        sb.append(") ");
                    }
                }


                // Each via ends with ") ", so a short text with vias ends in a space.
                text = sb.toString();
                break;
        }

        if (title != null) {
            shareContent.title = title;
        }

        if (text != null) {
            shareContent.text = text;
        }

    }
}
