-- Sync 2: Initech takes booth 102, which turns sold.
INSERT INTO cfg_detail VALUES ('CFG1', 'EXPO2026', 308, 1, 1, 'Expo 2026|2');
INSERT INTO inv_mast (key_id, show_id, type, sub_type, active, parent_key, booth_no, title, loc_x, loc_y,
    size_x, size_y, status, custom_text1, updated) VALUES
    ('B102', 'EXPO2026', 619, 1, 1, 'HALLA', '102', 'Booth 102', 300, 50, 200, 150, 2, 'booth', '2026-08-01');
INSERT INTO con_parent VALUES ('INITECH', 'EXPO2026', 623, 1, NULL, 2, 'Initech');
INSERT INTO con_detail VALUES ('D102', 'EXPO2026', 407, 1, 'INITECH', '102', 2);
