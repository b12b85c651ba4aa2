-- Sync 1: already in the show database, so merging it again changes nothing.
INSERT INTO cfg_detail VALUES ('CFG1', 'EXPO2026', 308, 1, 1, 'Expo 2026|1');
