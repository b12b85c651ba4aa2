-- Tables of the show database (and of each sync database), with the columns the app reads.
CREATE TABLE sup_mast (key_id TEXT PRIMARY KEY, show_id TEXT, type INTEGER, active INTEGER, title TEXT,
    description TEXT, display_order INTEGER, custom_text1 TEXT, custom_text2 TEXT, custom_text3 TEXT,
    custom_text5 TEXT, updated TEXT);
CREATE TABLE inv_mast (key_id TEXT PRIMARY KEY, show_id TEXT, type INTEGER, sub_type INTEGER, active INTEGER,
    parent_key TEXT, group_key TEXT, link_key TEXT, title TEXT, description TEXT, booth_no TEXT, size_x REAL,
    size_y REAL, loc_x REAL, loc_y REAL, status INTEGER, warning_qty INTEGER, custom_text1 TEXT,
    custom_text2 TEXT, custom_text3 TEXT, custom_text4 TEXT, custom_text5 TEXT, custom_text6 TEXT,
    custom_text7 TEXT, custom_text8 TEXT, custom_text9 TEXT, custom_text10 TEXT, updated TEXT);
CREATE TABLE con_parent (key_id TEXT PRIMARY KEY, show_id TEXT, type INTEGER, active INTEGER, parent_key TEXT,
    status INTEGER, company_name TEXT);
CREATE TABLE con_detail (key_id TEXT PRIMARY KEY, show_id TEXT, type INTEGER, active INTEGER, parent_key TEXT,
    booth_no TEXT, status INTEGER);
CREATE TABLE cfg_detail (key_id TEXT PRIMARY KEY, show_id TEXT, type INTEGER, sub_type INTEGER, active INTEGER,
    title TEXT);
