/*
 * Builds SQLite query text for the floor plan screens against tables in the SHOW_DB schema. It
 * does not run the queries; it only returns the strings. Each method puts its arguments into
 * quoted literals after escape doubles any single quote. Every inv_mast query filters on show_id,
 * type 619 and parent_key, and those sorted by updated descending put the newest row first.
 */
package com.jalralor.showcase.floorplan;

class FloorPlanQuery {

    /**
     * String.valueOf turns a null argument into the text null, so the literal becomes 'null'
     * rather than SQL NULL. Doubling quotes makes O'Hare into O''Hare, which keeps the literal
     * closed.
     */
    private static String escape(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns key_id rows for the given parent, newest updated first; there is no row limit.
     */
    static String getLinkKeyForFloorPlan(String showId, String parentKey) {
        String query = "Select inv_mast.key_id from SHOW_DB.inv_mast" +
                " where inv_mast.show_id = '" + escape(showId) + "'" +
                " and inv_mast.active = 1" +
                " and inv_mast.sub_type = 10" +
                " and inv_mast.type = 619" +
                " and inv_mast.parent_key = '" + escape(parentKey) + "'" +
                " order by updated desc ";

        return query;
    }

    /**
     * Left joins keep every matching booth row even without an exhibitor. Because the con_parent
     * filters sit in the join condition, a parent that fails them leaves the company fields null
     * instead of removing the booth. company_name is selected twice, the second time as
     * override_company_name.
     */
    static String getBooth(String showId, String parentKey) {
        String query = "SELECT sup_mast.key_id group_id,inv_mast.title, inv_mast.key_id, inv_mast.size_x, inv_mast.size_y, inv_mast.booth_no, inv_mast.loc_x, inv_mast.loc_y, inv_mast.status, inv_mast.warning_qty, inv_mast.custom_text1, inv_mast.custom_text2, inv_mast.custom_text3, inv_mast.custom_text6, inv_mast.custom_text7, inv_mast.custom_text8, inv_mast.custom_text9, inv_mast.custom_text10, con_parent.company_name, con_parent.company_name as override_company_name , con_parent.key_id as exhibtior_key, con_parent.status as exhibitorstatus, con_detail.status as colorStatus, inv_mast.sub_type" +
                " FROM SHOW_DB.inv_mast" +
                " left join SHOW_DB.con_detail on con_detail.booth_no = inv_mast.booth_no and con_detail.active = 1 and con_detail.show_id = '" + escape(showId) + "' and con_detail.type = 407" +
                " left join SHOW_DB.con_parent on con_detail.parent_key = con_parent.key_id and con_parent.active = 1 and con_parent.show_id = '" + escape(showId) + "' and con_parent.active = 1 and (con_parent.type = 623" +
                " or (con_parent.type = 653 and con_parent.status = 2))" +
                " and con_parent.status in (2,3,4)" +
                " left join con_parent con_parent2 on con_parent.key_id = con_parent2.parent_key and con_parent2.active = 1" +
                " left join SHOW_DB.sup_mast on (inv_mast.group_key = sup_mast.key_id) and sup_mast.active = 1" +
                " WHERE inv_mast.show_id = '" + escape(showId) + "'" + " " +
                "and inv_mast.type = 619" + " " +
                "and inv_mast.sub_type in (1,2, 55, 56, 59, 66)" + " " +
                "and inv_mast.custom_text1 IS NOT NULL" + " " +
                "and inv_mast.status in (1,2)" + " " +
                "and inv_mast.parent_key = '" + escape(parentKey) + "' ";
        return query;
    }

    /**
     * The inner join returns only parents that have an active detail row for this exact booth
     * number.
     */
    static String getExhibitorStatus(String showId, String booth) {
        String query = "select con_parent.company_name, con_parent.key_id, con_parent.status as status, con_detail.status as colorStatus, con_detail.booth_no" +
                " from SHOW_DB.con_parent" +
                " join SHOW_DB.con_detail on con_detail.parent_key = con_parent.key_id and con_detail.show_id = '" + escape(showId) + "' and con_detail.active = 1 and con_detail.type = 407 and con_detail.booth_no = '" + escape(booth) + "'" +
                " Where con_parent.show_id = '" + escape(showId) + "'" +
                " and con_parent.active = 1" +
                " and (con_parent.type = 623 or (con_parent.type = 653 and con_parent.status = 2))" +
                " and con_parent.status in (2,3,4)";
        return query;
    }

    /**
     * Limited to the row whose key_id matches, returning its title, link_key and description.
     */
    static String getHotSpotInformation(String showId, String keyId, String parentKey) {
        String query = "SELECT inv_mast.title, inv_mast.key_id, inv_mast.link_key, inv_mast.description FROM SHOW_DB.inv_mast" + " " +
                "WHERE inv_mast.show_id = '" + escape(showId) + "'" + " " +
                "and inv_mast.type = 619" + " " +
                "and inv_mast.sub_type in (1,2, 55, 56, 59, 66)" + " " +
                "and inv_mast.active = 1" + " " +
                "and inv_mast.key_id = '" + escape(keyId) + "'" + " " +
                "and inv_mast.custom_text1 IS NOT NULL" + " " +
                "and inv_mast.status in (1,2)" + " " +
                "and inv_mast.parent_key = '" + escape(parentKey) + "' ";

        return query;
    }

    /**
     * Returns canvas width and height rows, newest updated first.
     */
    static String getCanvas(String showId, String parentKey) {
        String query = "select inv_mast.size_x, inv_mast.size_y FROM SHOW_DB.inv_mast" + " " +
                "WHERE inv_mast.show_id = '" + escape(showId) + "'" + " " +
                "and inv_mast.active = 1" + " " +
                "and inv_mast.type = 619" + " " +
                "and inv_mast.sub_type = 9" + " " +
                "and inv_mast.parent_key = '" + escape(parentKey) + "' " +
                "Order by updated desc";

        return query;
    }

    /**
     * Same shape as getCanvas but selects a different sub_type, newest first.
     */
    static String getFloorMapOffset(String showId, String parentKey) {
        String query = "select size_x, size_y FROM SHOW_DB.inv_mast" +
                " where inv_mast.show_id = '" + escape(showId) + "'" + " " +
                "and inv_mast.active = 1" + " " +
                "and inv_mast.type = 619" + " " +
                "and inv_mast.sub_type = 50" + " " +
                "and inv_mast.parent_key = '" + escape(parentKey) + "' " +
                "Order by updated desc";

        return query;
    }

    /**
     * Aliases custom_text1 to custom_text6 as booth colour names. With no ORDER BY, the query does
     * not fix the row order when several rows match.
     */
    static String getBoothColorForSetup(String showId, String parentKey) {
        String query = "Select inv_mast.custom_text1 as sold_color, inv_mast.custom_text2 as hold_color, inv_mast.custom_text3 as available_color, " +
                "inv_mast.custom_text4 as reserved_color, inv_mast.custom_text5 as selected_color, inv_mast.custom_text6 as border_color" + " " +
                "from SHOW_DB.inv_mast" + " " +
                "where inv_mast.show_id = '" + escape(showId) + "'" + " " +
                "and inv_mast.active = 1" + " " +
                "and inv_mast.sub_type = 11" + " " +
                "and inv_mast.type = 619" + " " +
                "and inv_mast.parent_key = '" + escape(parentKey) + "' ";

        return query;
    }

    /**
     * Maps its custom_text columns differently from getBoothColorForSetup: custom_text2 is the
     * available colour here but the hold colour there. Rows come in display_order.
     */
    static String getGroupBoothColors(String showId) {
        String query = "select sup_mast.key_id as group_id, sup_mast.title, sup_mast.description, " +
                "sup_mast.custom_text1 as sold_color, sup_mast.custom_text2 as available_color, " +
                "sup_mast.custom_text3 as hold_color, sup_mast.custom_text5 as reserved_color, sup_mast.display_order" + " " +
                "From SHOW_DB.sup_mast" + " " +
                "where sup_mast.active = 1" + " " +
                "and sup_mast.show_id = '" + escape(showId) + "'" + " " +
                "and sup_mast.type = 904 Order by sup_mast.display_order";

        return query;
    }

    /**
     * Yields an empty result when no booth row matches.
     */
    static String getLatestBoothUpdate(String showId, String parentKey) {
        String query = "SELECT inv_mast.updated FROM SHOW_DB.inv_mast" + " " +
                "WHERE inv_mast.show_id = '" + escape(showId) + "'" + " " +
                "and inv_mast.type = 619" + " " +
                "and inv_mast.sub_type = 1" + " " +
                "and inv_mast.active = 1" + " " +
                "and inv_mast.custom_text1 IS NOT NULL" + " " +
                "and inv_mast.status in (1,2)" + " " +
                "and inv_mast.parent_key = '" + escape(parentKey) + "' " +
                "Order by inv_mast.updated desc Limit 1"; //Makes sure that the first row is the newest update

        return query;
    }

    /**
     * Reads sup_mast rather than inv_mast and has no parent_key filter, so it lists every active
     * floor plan of the show in display order.
     */
    static String getFloorPlanListQuery(String showId) {
        String sql = "select key_id, title, display_order from SHOW_DB.sup_mast where show_id = '" + escape(showId) + "' and type = 979 and active = 1 Order by display_order asc ";
        return sql;
    }
}
